// Stand-in for an outside map SDK (not served): input tips are the places of the stand-in's list
// (lib.map.api.PlaceList) whose name holds the keyword, answered on the main thread with code 1000.
package lib.map.api.services.tips;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import lib.map.api.PlaceList;
import lib.map.api.services.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class InputTips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputTipsQuery query;
    private InputtipsListener listener;

    public InputTips(Context context, InputTipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsync() {
        final List<Tip> tips = new ArrayList<>();
        String keyword = query.getKeyword() == null ? "" : query.getKeyword().trim();
        for (PlaceList.Place place : PlaceList.places()) {
            if (!keyword.isEmpty() && place.name.contains(keyword)) {
                tips.add(new Tip(place.id, place.name, place.district, new GeoPoint(place.latitude, place.longitude)));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetInputtips(tips, 1000);
            }
        });
    }
}
