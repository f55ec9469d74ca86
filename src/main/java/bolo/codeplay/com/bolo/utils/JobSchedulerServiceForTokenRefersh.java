/*
 * JobService whose onStartJob only logs and returns false, telling the system the job is already
 * finished; onStopJob returns false, so an interrupted job is not rescheduled.
 */
package bolo.codeplay.com.bolo.utils;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

public class JobSchedulerServiceForTokenRefersh extends JobService {
    private static final String TAG = "JobSchedulerService";

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("JobSchedulerServiceFo" ,"onStartJob");
        return false;

    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }


}
