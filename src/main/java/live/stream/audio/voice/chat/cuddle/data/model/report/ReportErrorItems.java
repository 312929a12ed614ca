/*
 * Holds a list of ReportErrorData that Gson serializes under "records"; the list is filled from
 * the constructor argument and extended with the add methods.
 */
package live.stream.audio.voice.chat.cuddle.data.model.report;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReportErrorItems {
    @SerializedName(value = "records")
    final List<ReportErrorData> mItems;

    public ReportErrorItems(List<ReportErrorData> data) {
        // Copies the elements into a fresh list, so later changes to the caller's list are not
        // seen here.
        mItems = new ArrayList<>();
        addAll(data);
    }

    public void addReportErrorData(ReportErrorData data) {
        mItems.add(data);
    }

    public int size() {
        return mItems.size();
    }

    public void clear() {
        mItems.clear();
    }

    public void addAll(ReportErrorItems data) {
        // Merging an instance into itself does nothing instead of doubling its records.
        if (data != this) {
            mItems.addAll(data.mItems);
        }
    }

    public void addAll(List<ReportErrorData> data) {
        mItems.addAll(data);
    }
}
