/*
 * Starts the jobs task once, with the current language in its arguments. When the task calls back
 * through onPostExecute, the jobs go to showResult along with a ready adapter.
 */
package ipa002001.training.jobs;

import java.util.ArrayList;

import android.os.Bundle;
import android.view.View;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.TaskListActivity;
import ipa002001.training.UIUtils;
import ipa002001.training.customviews.GroupedListAdapter;
import ipa002001.training.entities.JobInfo;

/**
 * The open jobs in the current language: each job's title heads a group whose child shows its
 * description and date.
 */
public class JobsListActivity extends TaskListActivity implements JobsListTaskFragment.TaskCallbacks {

	private static final String TAG_JOBS_TASK_FRAGMENT = "jobs_list_task_fragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_jobs_list);
		Bundle bundle = new Bundle();
		bundle.putString(Extras.CURRENT_LANGUAGE_EXTRAS, UIUtils.getCurrentLanguage(this));
		// The tag lets startTask skip adding a second task when one is already registered under
		// it, for example after the activity is recreated.
		startTask(new JobsListTaskFragment(), TAG_JOBS_TASK_FRAGMENT, bundle);
	}

	@Override
	public void onPostExecute(ArrayList<JobInfo> jobList, int serviceResult) {
		// The adapter is built for every result, but showResult attaches it only when
		// serviceResult is 1.
		showResult(jobList, serviceResult, new GroupedListAdapter<JobInfo>(this,
				R.layout.job_list_group, R.layout.job_list_child, jobList) {
			@Override
			protected String getGroupTitle(JobInfo job) {
				return job.getTitle();
			}

			@Override
			protected void bindChild(View view, JobInfo job) {
				setText(view, R.id.jobDescription, job.getDescription());
				setText(view, R.id.jobDate, job.getDate());
			}
		});
	}
}
