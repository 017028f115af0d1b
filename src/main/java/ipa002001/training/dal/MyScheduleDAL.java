/*
 * Lazily created singleton that gathers schedule data: a trainee's lectures, a program's schedule
 * times, one program's details and the trainee's program list. Every method builds a fresh
 * ScheduleService and returns its result, or passes on its exception, unchanged, so no state is
 * kept between calls.
 */
package ipa002001.training.dal;

import ipa002001.training.entities.MyLecture;
import ipa002001.training.entities.ProgramDetail;
import ipa002001.training.entities.ScheduleTime;
import ipa002001.training.integration.myschedule.ScheduleService;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class MyScheduleDAL {

	private static MyScheduleDAL instance = null;
	
	protected MyScheduleDAL() {
		
	}

	public static MyScheduleDAL getInstance() {
		if(instance == null) {
			instance = new MyScheduleDAL();
		}
		return instance;
	}
	
	public ArrayList<MyLecture> getMyLecturesList(String traineeID, String loggedInUser) throws JSONException, IOException, Exception{
        return new ScheduleService().getMyLecturesList(traineeID, loggedInUser);
}
	
	/**
	 * Argument order differs from the other methods here: the logged-in user comes first, followed
	 * by the program and branch codes, and no trainee ID is taken.
	 */
	public ArrayList<ScheduleTime> getScheduleTimes(String loggedInUser, String programCode, String branchCode) throws JSONException, IOException, Exception{
        return new ScheduleService().getScheduleTimes(loggedInUser,programCode,branchCode);
}
	
	/**
	 * Selects one program by activityId and returns a single ProgramDetail, while getProgramsList
	 * returns a list of them.
	 */
	public ProgramDetail getProgramDetails(String traineeId, String loggedInUser, String activityId) throws JSONException, IOException, Exception{
        return new ScheduleService().getProgramDetails(traineeId,loggedInUser,activityId);
}
	
	public ArrayList<ProgramDetail> getProgramsList(String traineeId, String loggedInUser) throws JSONException, IOException, Exception{
        return new ScheduleService().getProgramsList(traineeId,loggedInUser);
}
}
