package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Stand-in for the Firebase data-transport job service (Google's backend service: not rebuilt here): there is no
 * upload to run, so a started job finishes at once.
 */
public class JobInfoSchedulerService extends JobService {
    public static int w;

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
