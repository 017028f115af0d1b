/*
 * Lazily created singleton that sends a trainee's schedule or grades as a PDF. Both methods take
 * one SendAsPDFRequest and build a new SendAsPDFService per call. They return its String reply
 * unchanged and let its exceptions propagate.
 */
package ipa002001.training.dal;

import ipa002001.training.entities.SendAsPDFRequest;
import ipa002001.training.integration.sendpdf.SendAsPDFService;

import java.io.IOException;

import org.json.JSONException;

public class SendPDFDAL {

	private static SendPDFDAL instance = null;
	
	protected SendPDFDAL() {
		
	}

	public static SendPDFDAL getInstance() {
		if(instance == null) {
			instance = new SendPDFDAL();
		}
		return instance;
	}
	
	public String sendMyScheduleAsPDF(SendAsPDFRequest sendAsPDFRequest) throws JSONException, IOException, Exception{
        return new SendAsPDFService().sendMyScheduleAsPDF(sendAsPDFRequest);
}
	
	/**
	 * Takes the same request type as sendMyScheduleAsPDF; only the service method called differs.
	 */
	public String sendMyGradeAsPDF(SendAsPDFRequest sendAsPDFRequest) throws JSONException, IOException, Exception{
        return new SendAsPDFService().sendMyGradeAsPDF(sendAsPDFRequest);
}
}
