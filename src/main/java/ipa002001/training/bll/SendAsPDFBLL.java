/*
 * Asks the SendPDFDAL singleton to send a trainee's schedule or grades as a PDF from one
 * SendAsPDFRequest. Double quotation marks are stripped from the reply with
 * Utils.removeDoubleQuotations before it is returned.
 */
package ipa002001.training.bll;

import ipa002001.training.dal.SendPDFDAL;
import ipa002001.training.entities.SendAsPDFRequest;
import ipa002001.training.utilities.Utils;

import java.io.IOException;

import org.json.JSONException;

public class SendAsPDFBLL {
	public String sendMyScheduleAsPDF(SendAsPDFRequest request)
			throws JSONException, IOException, Exception {
		String result = Utils.removeDoubleQuotations(SendPDFDAL.getInstance()
				.sendMyScheduleAsPDF(request));
		return result;
	}

	public String sendMyGradeAsPDF(SendAsPDFRequest request)
			throws JSONException, IOException, Exception {
		String result = Utils.removeDoubleQuotations(SendPDFDAL.getInstance()
				.sendMyGradeAsPDF(request));
		return result;
	}

}
