/*
 * Stand-in for CheckVersionLib v2 (com.allenliu.versionchecklib), which no registry serves:
 * fetches the version URL with OkHttp, hands the reply to the app's listener and shows the
 * update it describes.
 */
package com.allenliu.versionchecklib.v2;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

import java.util.ArrayList;
import java.util.List;

public class AllenVersionChecker {
    private static final AllenVersionChecker instance = new AllenVersionChecker();
    final List<DownloadBuilder> missions = new ArrayList<>();

    public static AllenVersionChecker getInstance() {
        return instance;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder(this);
    }

    /** Cancels the checks started from this context. */
    public void cancelAllMission(Context context) {
        for (DownloadBuilder mission : new ArrayList<>(missions)) {
            if (mission.context == context) {
                mission.cancel();
                missions.remove(mission);
            }
        }
    }

    public void add(DownloadBuilder mission) {
        missions.add(mission);
    }
}
