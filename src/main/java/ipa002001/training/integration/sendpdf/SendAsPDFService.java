/*
 * Sends a request to the trainee web service's send-as-PDF endpoint for one of two documents, a
 * schedule or a grade, and returns the server's raw reply unparsed. Both methods build the same
 * three parameters and differ only in the service code and the transport: the schedule goes as a
 * JSON POST through the JSONHttpPoster singleton, and the grade as an HTTP GET.
 */
package ipa002001.training.integration.sendpdf;

import ipa002001.training.entities.SendAsPDFRequest;
import ipa002001.training.integration.Constants;
import ipa002001.training.integration.IntegrationUtils;
import ipa002001.training.integration.JSONHttpPoster;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;

public class SendAsPDFService {
	static String TAG = "SendAsPDFService";

	public String sendMyScheduleAsPDF(SendAsPDFRequest sendAsPDFRequest)
			throws JSONException, IOException, Exception {

		String sURL = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
				+ Constants.SEND_AS_PDF;

		// LinkedHashMap keeps ServiceCode, ID and ActivityID in insertion order.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("ServiceCode",
				Constants.SEND_AS_PDF_SERVICE_CODE_FOR_SCHEDULE_SERVICE);
		params.put("ID", sendAsPDFRequest.getID());
		params.put("ActivityID", sendAsPDFRequest.getActivityID());

		String responseString = JSONHttpPoster.getInstance().postJSONObject(
				sURL, params);

		return responseString;
	}

	public String sendMyGradeAsPDF(SendAsPDFRequest sendAsPDFRequest)
			throws JSONException, IOException, Exception {

		String sURL = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
				+ Constants.SEND_AS_PDF;

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("ServiceCode",
				Constants.SEND_AS_PDF_SERVICE_CODE_FOR_GRADE_SERVICE);
		params.put("ID", sendAsPDFRequest.getID());
		params.put("ActivityID", sendAsPDFRequest.getActivityID());

		// Unlike the schedule call, the parameters travel in the URL's query string rather than a
		// JSON body.
		String httpUrl = IntegrationUtils.generateHttpGetUrlWithParameters(
				sURL, params);

		String responseString = IntegrationUtils.makeHttpGetRequst(httpUrl);

		return responseString;
	}
}
