/*
 * Holds the service endpoint locations and remote method names that the integration code combines
 * into request URLs. The base namespace is read once, when the class initializes, from the
 * ipa.service.url system property, with a built-in default when it is not set. The two facade
 * namespaces are concatenated from it at that same moment. The fields are static but not final, so
 * reassigning the base namespace later leaves the derived facade namespaces unchanged.
 */
package ipa002001.training.integration;

public class Constants {

		// Web services Namespace constants; the system property ipa.service.url points it elsewhere
		public static String GENERIC_WEB_SERVICES_NAMESPACE = System.getProperty("ipa.service.url", "https://mobile.training.example/WCF/");
		/**
		 * Both facade paths end with a slash, so a method name can be appended directly, as in
		 * base + "TraineeFacade.svc/" + LOGIN_METHOD.
		 */
		public static String WEB_SERVICES_NAMESPACE_FOR_TRAINEES = GENERIC_WEB_SERVICES_NAMESPACE + "TraineeFacade.svc/";
		public static String WEB_SERVICES_NAMESPACE_FOR_COMMON_SERVICES = GENERIC_WEB_SERVICES_NAMESPACE + "Facade.svc/";

		// Web service method names
		public static String LOGIN_METHOD = "LoginToApplication";
		public static String REGISTER_NEW_USER_METHOD = "RegisterUser";
		public static String ACTIVATE_NEW_USER_METHOD = "ActivateUser";
		public static String FORGET_PASSWORD_METHOD = "ForgetPassword";
		public static String ACTIVATE_PASSWORD_METHOD = "ActivatePassword";
		public static String GET_ABSENCE_METHOD = "GetAbsenceForLoggedInUser";
		public static String GET_INFORMATION_METHOD = "GetInformationForLoggedInUser";
		public static String UPDATE_INFORMATION_METHOD = "UpdateInformationForLoggedInUser";
		public static String GET_MY_GRADE = "GetQualificationStatusForLoggedInUser";
		public static String GET_MY_ABSENCE = "GetAbsenceForLoggedInUser";
		public static String GET_MY_NOMINATIONS = "GetNominationsForLoggedInUser";
		public static String GET_ORIENTED_PROGRAMS = "GetOrientedProgramsForLoggedInUser";
		public static String GET_TERMS = "GetTerms";
		public static String GET_BRANCHES = "GetBranches";
		public static String GET_MY_SCHEDULE = "GetScheduleForLoggedInUser";
		public static String GET_PROGRAM_DETAILS = "GetProgramDetails";
		public static String GET_PROGRAMS = "GetProgramsForLoggedInUser";
		public static String GET_SCHEDULE_TIMES = "GetScheduleTimes";
		public static String SEND_AS_PDF = "SendAsPDF";
		// Service Code to be sent with send as pdf request
		public static String SEND_AS_PDF_SERVICE_CODE_FOR_GRADE_SERVICE = "01";
		/**
		 * Kept as strings so the leading zero survives when the code is sent with a SendAsPDF
		 * request.
		 */
		public static String SEND_AS_PDF_SERVICE_CODE_FOR_SCHEDULE_SERVICE = "02";
		// News, events and jobs services
		public static String GET_NEWS_METHOD = "GetNews";
		public static String GET_EVENTS_METHOD = "GetEvents";
		public static String GET_JOBS_METHOD = "GetJobs";
		
}
