/*
 * Builds a trainee's schedule by joining two DAL fetches: the trainee's lectures and the program's
 * session times. The first lecture supplies the program and branch codes for the session fetch.
 * Each session is kept only if at least one lecture shares its lecture ID, and the kept sessions
 * and their lecture groups are stored as parallel lists. Program list and program detail requests
 * pass straight to the DAL.
 */
package ipa002001.training.bll;

import android.util.Log;

import ipa002001.training.dal.MyScheduleDAL;
import ipa002001.training.entities.MyLecture;
import ipa002001.training.entities.MySchedule;
import ipa002001.training.entities.ProgramDetail;
import ipa002001.training.entities.ScheduleTime;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class MyScheduleBLL {
	String TAG = "MyScheduleBLL";

	public MySchedule getMySchedule(String traineeID, String loggedInUser)
			throws JSONException, IOException, Exception {
		String methodTAG = "getMySchedule";
		MySchedule mySchedule = null;
		ArrayList<MyLecture> allLecturesLsit = MyScheduleDAL.getInstance()
				.getMyLecturesList(traineeID, loggedInUser);

		// 1- To get ProgramCode.
		if (allLecturesLsit != null && allLecturesLsit.size() > 0) {
			// Only the first lecture's program and branch codes are used to look up sessions.
			String programCode = allLecturesLsit.get(0).getProgramCode();
			// 2- trying to get list of all sessions of the program.
			String branch = allLecturesLsit.get(0).getBranchCode();
			ArrayList<ScheduleTime> allSessionsList = MyScheduleDAL
					.getInstance().getScheduleTimes(loggedInUser, programCode,
							branch);

			// 3- if schedule Times are not null.
			if (allSessionsList != null && allSessionsList.size() > 0) {
				// A MySchedule exists only when both fetches return non-empty lists; otherwise
				// null is returned. It can still hold zero sessions if no lecture ID matches.
				mySchedule = new MySchedule();
				// 4- now to filter the SessionsList - to have only the session
				// that has lecture.
				ArrayList<ScheduleTime> sessions = new ArrayList<ScheduleTime>();
				ArrayList<ArrayList<MyLecture>> filerdLecturesList = new ArrayList<ArrayList<MyLecture>>();
				for (int i = 0; i < allSessionsList.size(); i++) {
					// check if this session found in lectures list.
					String sesstionId = allSessionsList.get(i).getLectureId();
					ArrayList<MyLecture> filteredSchedule = filterLecturesByLectureId(
							allLecturesLsit, sesstionId);
					if (filteredSchedule != null && filteredSchedule.size() > 0) {
						// Both lists grow together, so entry i of the lecture groups belongs to
						// session i. For example, sessions A, B, C with lectures only for A and C
						// give two entries in each list: A, then C.
						filerdLecturesList.add(filteredSchedule);
						sessions.add(allSessionsList.get(i));
					}

				}
				mySchedule.setScheduleSessionsList(sessions);
				mySchedule.setMyLecturesFilterdBySessions(filerdLecturesList);
				Log.d(TAG + " " + methodTAG,
						"Number of filtered lists " + filerdLecturesList.size());
				mySchedule.setNumberOfSessions(sessions.size());
				Log.d(TAG + " " + methodTAG,
						"Number of Sessions " + mySchedule.getNumberOfSessions());
				return mySchedule;
			}
		}
		return mySchedule;
	}

	/**
	 * Returns a new list, possibly empty, of the lectures whose ID equals sessionId ignoring case;
	 * a null list gives an empty result. An exception during the scan is only printed and ends the
	 * scan, keeping the matches found so far.
	 */
	private ArrayList<MyLecture> filterLecturesByLectureId(
			ArrayList<MyLecture> list, String sessionId) {

		String methodTAG = "filterLecturesBySesstionTime";

		ArrayList<MyLecture> filteredArrayList = new ArrayList<MyLecture>();
		if (list != null) {

			try {
				for (MyLecture schedule : list) {
					if (schedule.getLecutreId().equalsIgnoreCase(sessionId)) {
						filteredArrayList.add(schedule);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		Log.d(TAG + " " + methodTAG, "filterScheduleBySesstionTime by "
				+ sessionId + " size " + filteredArrayList.size());
		return filteredArrayList;
	}

	public ArrayList<ProgramDetail> getProgramsList(String traineeID,
			String loggedInUser) throws JSONException, IOException, Exception {
		return MyScheduleDAL.getInstance().getProgramsList(traineeID,
				loggedInUser);
	}

	public ProgramDetail getProgramDetails(String traineeId, String loggedInUser, String activityId) throws JSONException,
	IOException, Exception {
		return MyScheduleDAL.getInstance().getProgramDetails(traineeId, loggedInUser, activityId);
	}

}
