/*
 * Shows the session user's weekly schedule as a grid of sessions by weekday and lets the user ask
 * for it as a PDF. onActivityCreated builds the header, loads colour arrays and, when the network
 * is available, starts RetrieveAsyncTask, whose result is stored in mMySchedule and noResults
 * before refreshViews turns each session into one table row: a time cell plus lecture cells placed
 * by weekday and locale. The send button starts PostAsyncTask, whose outcome is shown as a toast.
 * The instance is retained, so the schedule and task references outlive a rebuilt view, and
 * onDestroy cancels any unfinished task.
 */
package ipa002001.training.myschedule;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIConstants;
import ipa002001.training.UIGlobalVariables;
import ipa002001.training.UIUtils;
import ipa002001.training.bll.AppConfigBLL;
import ipa002001.training.bll.MyScheduleBLL;
import ipa002001.training.bll.SendAsPDFBLL;
import ipa002001.training.entities.MyLecture;
import ipa002001.training.entities.MySchedule;
import ipa002001.training.entities.ScheduleTime;
import ipa002001.training.entities.SendAsPDFRequest;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

public class MyScheduleFragment extends Fragment {

    String TAG = "MyScheduleFragment";

    /**
     * One column for the session time plus one per weekday from Sunday to Thursday; also used as
     * each row's weight sum so the cells share the width equally.
     */
    private static int NUMBER_OF_COLUMNS_PER_TABLE_ROW = 6;

    /**
     * Bundle key under which noResults is saved and restored.
     */
    private static String NO_RESULTS_STATE = "no_results_state";

    /**
     * True when the last load left no schedule at all; it decides whether the empty text is shown,
     * both on view setup and after each load.
     */
    private boolean noResults = false;

    private TableLayout mScheduleTable;

    private TextView mEmptyTextView;

    private ProgressBar mProgressBar;

    private Button sendPdf;

    /**
     * Colour strings copied from resource arrays in initViews; lecture cells take
     * pressedColorsArray[rowIndex % 5], so the array needs at least five entries.
     */
    private String[] pressedColorsArray;
    private String[] originalColorsArray;

    /**
     * Last schedule a load returned; a later load that fails or returns nothing leaves it in
     * place.
     */
    private MySchedule mMySchedule = null;

    /**
     * Locale symbol read from app config, Arabic by default; it sets the column order and the
     * order of the time range text.
     */
    private String currentLocale = "";

    /**
     * The fragment keeps only weak references to its tasks, so a task that has been collected
     * counts as not running and a new one may start.
     */
    private WeakReference<PostAsyncTask> postAsyncTaskWeakRef;

    private WeakReference<RetrieveAsyncTask> retrieveAsyncTaskWeakRef;

    private TextView sundayLbl;
    private TextView mondayLbl;
    private TextView tuesdayLbl;
    private TextView wednesdayLbl;
    private TextView thursdayLbl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps fields such as mMySchedule and the task references across configuration changes
        // instead of rebuilding the fragment.
        setRetainInstance(true);
        // The bundle is only present when the fragment is recreated, so a fresh start keeps
        // noResults false.
        if(savedInstanceState!=null) {
            noResults = savedInstanceState.getBoolean(NO_RESULTS_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the empty text can be shown right away by initViews after recreation, before
        // any new load finishes.
        outState.putBoolean(NO_RESULTS_STATE, noResults);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_schedule, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must exist first, because the retrieve task's onPreExecute touches mProgressBar at
        // once.
        initViews();
        if (UIUtils.isNetworkAvailable(getActivity())) {
            // Avoids a second concurrent request when a retained task is still pending or running
            // after the view was rebuilt.
            if (!isRetrieveAsyncTaskPendingOrRunning()) {
                startRetrieveNewAsyncTask();
            }
        } else {
            UIUtils.showToast(getActivity(), getString(R.string.no_internet_connection_msg));
            // a rebuilt view shows the schedule that the retained instance already holds
            refreshViews();
        }
    }

    private void initViews() {
        sendPdf = (Button) getView().findViewById(R.id.sendPdf);
        UIUtils.setButtonTypeFace(sendPdf, getActivity());
        sendPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendScheduleAsPDF();
            }
        });

        // Must be read before any rows are built, since getTabelCellsInfoPerRow and the column
        // lookups depend on it.
        currentLocale = new AppConfigBLL().getString(getActivity(),
                "CurrentLocale", UIConstants.ARABIC_LOCALE_SYMBOL);

        mProgressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        mEmptyTextView = (TextView) getView().findViewById(android.R.id.empty);
        // Uses the flag restored in onCreate, so a previous empty result is shown even before a
        // load runs.
        mEmptyTextView.setVisibility(noResults ? View.VISIBLE : View.GONE);
        UIUtils.setTextViewTypeFace(mEmptyTextView, getActivity());
        mScheduleTable = (TableLayout) getView().findViewById(R.id.shceduleTable);

        // Each entry is copied out as a string so Color.parseColor can use it later, after the
        // TypedArray is released.
        TypedArray orginalColorsTypedArray = getResources().obtainTypedArray(
                R.array.original_colors_array);
        originalColorsArray = new String[orginalColorsTypedArray.length()];
        int i =0;
        for (; i < originalColorsArray.length; i++) {
            originalColorsArray[i] = orginalColorsTypedArray.getString(i);
        }
        // TypedArray objects must be recycled after use; the values were already copied into the
        // array.
        orginalColorsTypedArray.recycle();

        TypedArray pressedColorsTypedArray = getResources().obtainTypedArray(
                R.array.pressed_colors_array);
        pressedColorsArray = new String[pressedColorsTypedArray.length()];
        for (i =0; i < pressedColorsArray.length; i++) {
            pressedColorsArray[i] = pressedColorsTypedArray.getString(i);
        }
        pressedColorsTypedArray.recycle();

        // Builds the header and the first spacer; populateData later appends session rows below
        // them.
        initTable();
    }

    private void sendScheduleAsPDF() {
        // The existing schedule stays on screen either way; only the PDF request needs the
        // network.
        if (UIUtils.isNetworkAvailable(getActivity())) {
            // starting post new task if not loading info
            if (!isPostAsyncTaskPendingOrRunning()) {
                startPostNewAsyncTask();
            }
        } else {
            UIUtils.showToast(getActivity(), getString(R.string.no_internet_connection_msg));
        }
    }

    private void initTable() {
        // getDimension returns pixels, so dividing by density gives the value in dp, used here as
        // a raw pixel height; for example 48dp at density 2 gives 96 / 2 = 48.
        int textViewHeight = (int) (getResources()
                .getDimension(R.dimen.table_row_height) / getResources().getDisplayMetrics().density);
        sundayLbl = (TextView) getView().findViewById(R.id.sundayLbl);
        sundayLbl.setText(getString(R.string.sunday_lbl));
        UIUtils.setTextViewTypeFace(sundayLbl, getActivity());
        LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams)sundayLbl.getLayoutParams();
        params0.height = textViewHeight;
        sundayLbl.setLayoutParams(params0);

        mondayLbl = (TextView) getView().findViewById(R.id.mondayLbl);
        mondayLbl.setText(getString(R.string.monday_lbl));
        UIUtils.setTextViewTypeFace(mondayLbl, getActivity());
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)mondayLbl.getLayoutParams();
        params1.height = textViewHeight;
        mondayLbl.setLayoutParams(params1);

        tuesdayLbl = (TextView) getView().findViewById(R.id.tuesdayLbl);
        tuesdayLbl.setText(getString(R.string.tuesday_lbl));
        UIUtils.setTextViewTypeFace(tuesdayLbl, getActivity());
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)tuesdayLbl.getLayoutParams();
        params2.height = textViewHeight;
        tuesdayLbl.setLayoutParams(params2);

        wednesdayLbl = (TextView) getView().findViewById(R.id.wednesdayLbl);
        wednesdayLbl.setText(getString(R.string.wednesday_lbl));
        UIUtils.setTextViewTypeFace(wednesdayLbl, getActivity());
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams)wednesdayLbl.getLayoutParams();
        params3.height = textViewHeight;
        wednesdayLbl.setLayoutParams(params3);

        thursdayLbl = (TextView) getView().findViewById(R.id.thursdayLbl);
        thursdayLbl.setText(getString(R.string.thursday_lbl));
        UIUtils.setTextViewTypeFace(thursdayLbl, getActivity());
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams)thursdayLbl.getLayoutParams();
        params4.height = textViewHeight;
        thursdayLbl.setLayoutParams(params4);

        // The corner label above the time column gets a height and typeface but no text here.
        TextView sidelbl = (TextView)getView().findViewById(R.id.emptyLbl);
        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams)sidelbl.getLayoutParams();
        params5.height = textViewHeight;
        sidelbl.setLayoutParams(params5);
        UIUtils.setTextViewTypeFace(sidelbl, getActivity());

        // Spacer between the header and the first session row.
        mScheduleTable.addView(getTableLayoutSpaceView());
    }

    /**
     * Builds one session row of six tagged cells separated by spacers, fills the cells listed in
     * tabelCellsPerRow, and appends the row plus a spacer below it to the table; with a null list
     * an empty row is still added.
     */
    private void addTableRow(ArrayList<TableCellInfo> tabelCellsPerRow, int rowPosition) {

        String methodTAG = "addTableRow";

        TableRow tableRow = new TableRow(getActivity());
        TableRow.LayoutParams tableRowLayout = new TableRow.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Each cell has width 0 and weight 1, so with a weight sum of 6 every cell gets a sixth of
        // the width left after the fixed-width spacers.
        tableRow.setWeightSum(NUMBER_OF_COLUMNS_PER_TABLE_ROW);
        tableRow.setLayoutParams(tableRowLayout);

        // Six cells with five spacers between them, so a full row holds eleven children and no
        // spacer follows the last cell.
        for (int i = 0; i < NUMBER_OF_COLUMNS_PER_TABLE_ROW; i++) {
            TextView textView = getCellView(i);
            tableRow.addView(textView);
            Log.d(methodTAG, "children count " + tableRow.getChildCount());
            if (i != NUMBER_OF_COLUMNS_PER_TABLE_ROW - 1) {
                tableRow.addView(getTableRowSpaceView());
            }
        }

        // refill views
        if (tabelCellsPerRow != null) {
            // Must run after all cells exist, because cells are found by their column tag.
            renderTableRowCellViews(tabelCellsPerRow, rowPosition, tableRow);
        }

        mScheduleTable.addView(tableRow, new TableLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Spacer below every row keeps a gap before the next one.
        mScheduleTable.addView(getTableLayoutSpaceView());
    }

    /**
     * Writes each TableCellInfo into the cell whose tag equals its column index: a String becomes
     * the highlighted time label and a MyLecture becomes a coloured, clickable topic cell; the
     * rowPosition argument is not read here.
     */
    private void renderTableRowCellViews(ArrayList<TableCellInfo> tabelCellsPerRow, int rowPosition, TableRow tableRow) {

        try {
            String methodTAG = "renderTableRowCellViews";
            for (int i = 0; i < tabelCellsPerRow.size(); i++) {

                TableCellInfo tableCellInfo = tabelCellsPerRow.get(i);

                int tableCellColumnIndex = tableCellInfo.columnIndex;

                Object data = tableCellInfo.data;

                // Only cells carry Integer tags 0 to 5, so a column index of -1 from an unknown
                // weekday matches nothing and that entry is skipped.
                if (tableRow.findViewWithTag(Integer.valueOf(tableCellColumnIndex)) instanceof TextView) {
                    TextView cellViewTV = (TextView) tableRow.findViewWithTag(Integer.valueOf(tableCellColumnIndex));
                    if (cellViewTV != null) {
                        // Time labels arrive as String data; see getTabelCellsInfoPerRow.
                        if (data instanceof String) {
                            Log.d(methodTAG + " " + methodTAG, "data " + data);
                            cellViewTV.setText((String) data);
                            cellViewTV.setBackgroundColor(getResources().getColor(
                                    R.color.dark_green_with_opacity));
                        } else if (data instanceof MyLecture) {
                            cellViewTV.setText(((MyLecture) data).getTopicName());
                            // The colour rotates by row: row 1 uses entry 1, row 5 uses entry 0
                            // and row 6 uses entry 1 again.
                            cellViewTV.setBackgroundColor(
                                    Color.parseColor(pressedColorsArray[(tableCellInfo.rowIndex) % 5]));
                            // Replacing the Integer tag means a later entry with the same column
                            // index in this row finds no cell and is skipped, so only the first
                            // lecture per day and session is shown.
                            cellViewTV.setTag(tableCellInfo);
                            cellViewTV.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (v.getTag() instanceof TableCellInfo) {
                                        TableCellInfo tableCellInfo = (TableCellInfo) v.getTag();
                                        // The lecture passed to the popup already has its time
                                        // range and day name filled in by getTabelCellsInfoPerRow.
                                        Intent intent = new Intent(getActivity(),
                                                LectureDetailsPopupActivity.class);
                                        intent.putExtra(Extras.SELECTED_LECTURE_EXTRAS,
                                                (MyLecture) (tableCellInfo.data));
                                        startActivity(intent);
                                    }
                                }
                            });

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, so the remaining cells of this row stay empty, but the
            // row is still added by addTableRow.
            e.printStackTrace();
        }
    }

    /**
     * Creates an empty grey cell tagged with its column index so renderTableRowCellViews can find
     * it; returns null if building the view throws.
     */
    private TextView getCellView(int columnIndex) {

        TextView textView = null;

        try {
            textView = new TextView(getActivity());
            int textViewHeight = (int) (getResources()
                    .getDimension(R.dimen.table_row_height) / getResources().getDisplayMetrics().density);
            Log.d("getCellView", "textViewHeight "+textViewHeight);
            LayoutParams layoutParams = new TableRow.LayoutParams(
                    0, textViewHeight, 1);
            textView.setLayoutParams(layoutParams);
            textView.setPadding(4, 4, 4, 4);
            UIUtils.setTextViewTypeFace(textView, getActivity());
            textView.setGravity(Gravity.CENTER);
            // The tag is an Integer object so findViewWithTag, which compares with equals, matches
            // Integer.valueOf(columnIndex) later.
            textView.setTag(Integer.valueOf(columnIndex));
            textView.setBackgroundColor(getResources().getColor(R.color.grey_with_opacity));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                    R.dimen.list_item_font_size));
            textView.setTextColor(getResources().getColor(android.R.color.white));
            // Long topic names are cut to one line ending in an ellipsis to keep the fixed row
            // height.
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textView;
    }

    /**
     * Builds the thin vertical spacer placed between two cells of a row, sized with the same
     * dp-as-pixels division as the cells.
     */
    private Space getTableRowSpaceView() {
        Space spaceView = null;
        try {
            int spaceViewWidth = (int) (getResources()
                    .getDimension(R.dimen.table_row_border_width) / getResources().getDisplayMetrics().density);
            spaceView = new Space(getActivity());
            spaceView.setLayoutParams(new TableRow.LayoutParams(spaceViewWidth,
                    LayoutParams.MATCH_PARENT));
            spaceView.setBackgroundColor(getResources().getColor(R.color.blue_with_opacity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spaceView;
    }

    /**
     * Builds the horizontal spacer added between table rows; it has no background of its own.
     */
    private Space getTableLayoutSpaceView() {
        Space spaceView = null;
        try {
            int spaceViewHeight = (int) (getResources()
                    .getDimension(R.dimen.table_layout_border_height) / getResources().getDisplayMetrics().density);
            spaceView = new Space(getActivity());
            spaceView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    spaceViewHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spaceView;
    }

    /**
     * Shows or hides the empty text and, when a schedule exists, reveals the send button and
     * appends one row per session; rows are added after whatever the table already holds and
     * nothing is cleared here.
     */
    private void populateData() {
        mEmptyTextView.setVisibility(noResults ? View.VISIBLE : View.GONE);

        if (mMySchedule != null) {
            // show send as pdf button
            sendPdf.setVisibility(View.VISIBLE);

            // Lectures grouped by session, with the outer list index matching the session index in
            // getScheduleSessionsList.
            ArrayList<ArrayList<MyLecture>> myLectures = mMySchedule.getMyLecturesFilterdBySessions();

            int numberOfSessions = mMySchedule.getNumberOfSessions();

            if (myLectures != null) {

                // Loops over getNumberOfSessions, so both the grouped lecture list and the session
                // list must hold at least that many entries.
                for (int i = 0; i < numberOfSessions; i++) {
                    ArrayList<MyLecture> myLecturesPerSession = myLectures.get(i);
                    // Table rows count from 1 because session rows follow the header.
                    int rowIndex = i + 1;
                    ArrayList<TableCellInfo> tabelCellsPerRow = getTabelCellsInfoPerRow(myLecturesPerSession, i);
                    addTableRow(tabelCellsPerRow, rowIndex);
                }
            }
        }
    }

    /**
     * Turns one session's lectures into cell data: first the time cell, then one cell per lecture
     * placed in its weekday column, all with rowIndex index + 1.
     */
    private ArrayList<TableCellInfo> getTabelCellsInfoPerRow(
            ArrayList<MyLecture> filteredBySessionList, int index) {

        ArrayList<TableCellInfo> tableCellsPerRow = new ArrayList<TableCellInfo>();

        try {
            int rowIndex = index + 1;

            TableCellInfo sessionTimeCellInfo = new TableCellInfo();
            String lectureTime = "";
            // The session at the same position as the row supplies the start and end times.
            String startTime = ((ScheduleTime) mMySchedule.getScheduleSessionsList().get(index)).getStartTime();
            String endTime = ((ScheduleTime) mMySchedule.getScheduleSessionsList().get(index)).getEndTime();

            // For start 08:00 and end 09:30, Arabic gives "09:30-08:00" and English "08:00-09:30";
            // any other locale leaves the label empty.
            if (currentLocale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL)) {
                lectureTime = endTime + "-" + startTime;
            } else if (currentLocale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL)) {
                lectureTime = startTime + "-" + endTime;
            }

            sessionTimeCellInfo.data = lectureTime;
            sessionTimeCellInfo.columnIndex = getSesstionTimeColumnIndex(currentLocale);
            sessionTimeCellInfo.rowIndex = rowIndex;
            tableCellsPerRow.add(sessionTimeCellInfo);

            for (int j = 0; j < filteredBySessionList.size(); j++) {

                TableCellInfo lectureCellInfo = new TableCellInfo();
                MyLecture myLecture = filteredBySessionList.get(j);
                // Fills in the lecture's own time and day name so the details popup can show them
                // without the table.
                myLecture.setStartEndTime(lectureTime);
                myLecture.setDayName(UIUtils.getDayNameFromIndex(Integer.parseInt(myLecture.getDays()),
                        getActivity()));
                lectureCellInfo.data = myLecture;
                // getDays must hold a day number from 1 to 5; other numbers yield column -1 and
                // the lecture is not drawn.
                lectureCellInfo.columnIndex = getLocaleBasedWeekDayColumnIndex(currentLocale,
                        Integer.parseInt(myLecture.getDays()));
                lectureCellInfo.rowIndex = rowIndex;
                tableCellsPerRow.add(lectureCellInfo);
            }
        } catch (NumberFormatException e) {
            // A non-numeric day ends the loop, and the cells collected so far are still returned.
            e.printStackTrace();
        }
        return tableCellsPerRow;
    }

    /**
     * Returns the time column: the last column (5) for Arabic and for any unknown locale, and the
     * first column (0) for English.
     */
    private int getSesstionTimeColumnIndex(String locale) {

        int startColumnIndex = NUMBER_OF_COLUMNS_PER_TABLE_ROW - 1;
        if (locale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL)) {
            startColumnIndex = NUMBER_OF_COLUMNS_PER_TABLE_ROW - 1;
        } else if (locale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL)) {
            startColumnIndex = 0;
        }
        return startColumnIndex;
    }

    /**
     * Maps weekday numbers 1 (Sunday) to 5 (Thursday) to columns; English runs left to right, so
     * Sunday is column 1, and Arabic mirrors it, so Sunday is column 4 and Monday column 3;
     * unknown days or locales give -1.
     */
    private int getLocaleBasedWeekDayColumnIndex(String locale, int weekDayIndex) {
        int weekDayColumnIndex = -1;

        switch (weekDayIndex) {
            case 1: // sunday
                if (locale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL))// arabic
                {
                    weekDayColumnIndex = 4;
                }
                else if (locale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL))// english
                {
                    weekDayColumnIndex = 1;
                }
                break;
            case 2: // monday
                if (locale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL)) {
                    weekDayColumnIndex = 3;
                } else if (locale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL)) {
                    weekDayColumnIndex = 2;
                }
                break;
            case 3: // tuesday
                if (locale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL)) {
                    weekDayColumnIndex = 2;
                } else if (locale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL)) {
                    weekDayColumnIndex = 3;
                }
                break;
            case 4: // wednesday
                if (locale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL)) {
                    weekDayColumnIndex = 1;
                } else if (locale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL)) {
                    weekDayColumnIndex = 4;
                }
                break;
            case 5: // thursday
                if (locale.equalsIgnoreCase(UIConstants.ARABIC_LOCALE_SYMBOL)) {
                    weekDayColumnIndex = 0;
                } else if (locale.equalsIgnoreCase(UIConstants.ENGLISH_LOCALE_SYMBOL)) {
                    weekDayColumnIndex = 5;
                }
                break;

            default:
                weekDayColumnIndex = -1;
                break;
        }
        return weekDayColumnIndex;
    }

    /**
     * Wraps populateData so any failure while building rows is only printed and does not crash the
     * fragment.
     */
    private void refreshViews() {

        try {
            populateData();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here means onPostExecute is not called for that task, so it never updates a
        // destroyed fragment.
        stopRetrieveAsyncTask();
        stopPostAsyncTask();
    }

    /**
     * Data for one cell: data is either the time label String or a MyLecture, columnIndex is 0 to
     * 5 or -1, and rowIndex counts sessions from 1.
     */
    class TableCellInfo {
        public Object data;
        public int columnIndex;
        public int rowIndex;
    }

    private boolean isRetrieveAsyncTaskPendingOrRunning() {
        // True while the task is PENDING or RUNNING; false if none was started or its reference
        // was collected.
        return retrieveAsyncTaskWeakRef != null
                && retrieveAsyncTaskWeakRef.get() != null &&
                !retrieveAsyncTaskWeakRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }

    private void startRetrieveNewAsyncTask() {
        RetrieveAsyncTask asyncTask = new RetrieveAsyncTask(this);
        // The reference is stored before execute so the running check sees the task at once.
        retrieveAsyncTaskWeakRef = new WeakReference<RetrieveAsyncTask>(asyncTask);
        asyncTask.execute();
    }

    private void stopRetrieveAsyncTask() {
        try {
            if (retrieveAsyncTaskWeakRef != null && retrieveAsyncTaskWeakRef.get() != null
                    && retrieveAsyncTaskWeakRef.get().getStatus() != AsyncTask.Status.FINISHED) {
                retrieveAsyncTaskWeakRef.get().cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isPostAsyncTaskPendingOrRunning() {
        return postAsyncTaskWeakRef != null
                && postAsyncTaskWeakRef.get() != null &&
                !postAsyncTaskWeakRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }

    private void startPostNewAsyncTask() {
        PostAsyncTask asyncTask = new PostAsyncTask(this);
        postAsyncTaskWeakRef = new WeakReference<PostAsyncTask>(asyncTask);
        asyncTask.execute();
    }

    private void stopPostAsyncTask() {
        try {
            if (postAsyncTaskWeakRef != null && postAsyncTaskWeakRef.get() != null
                    && postAsyncTaskWeakRef.get().getStatus() != AsyncTask.Status.FINISHED) {
                postAsyncTaskWeakRef.get().cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a PDF request for the session user's trainee id in the background and reports the
     * outcome with a toast.
     */
    private class PostAsyncTask extends AsyncTask<Void, Void, String> {

        private WeakReference<MyScheduleFragment> fragmentWeakRef;

        /**
         * Result code set in doInBackground and read in onPostExecute, which runs after it on the
         * UI thread.
         */
        private int serviceResult = 0; // default (0:fail,1:sucess,2:error)

        private PostAsyncTask(MyScheduleFragment fragment) {
            this.fragmentWeakRef = new WeakReference<MyScheduleFragment>(fragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only switches from INVISIBLE, so a progress bar that is GONE stays hidden.
            if (mProgressBar.getVisibility() == View.INVISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            // Cancellation is checked only once, before the request starts.
            if (!isCancelled()) {
                try {

                    SendAsPDFRequest sendAsPDFRequest = new SendAsPDFRequest();
                    sendAsPDFRequest.setID(UIGlobalVariables.getSessionUser().getTraineeId());
                    response = new SendAsPDFBLL().sendMyScheduleAsPDF(sendAsPDFRequest);
                    // Any non-null response counts as a reply; whether the server accepted it is
                    // decided in onPostExecute.
                    if (response != null) {// success
                        serviceResult = 1;
                    } else {
                        serviceResult = 0; // false
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    response = null;
                    serviceResult = 2; // exception
                } catch (IOException e) {
                    e.printStackTrace();
                    response = null;
                    serviceResult = 2; // exception
                } catch (Exception e) {
                    e.printStackTrace();
                    response = null;
                    serviceResult = 2; // exception
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Skips UI updates if the fragment has been collected or detached from its
                // activity.
                if (fragmentWeakRef.get() != null && !isDetached()) {
                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                    switch (serviceResult) {
                        case 0:
                            UIUtils.showToast(getActivity(),
                                    getString(R.string.server_error_msg));
                            break;
                        case 1:
                            // Safe to dereference: code 1 is set only when the response is
                            // non-null.
                            if (response.equalsIgnoreCase(UIConstants.SUCCESS_MSG)) {
                                UIUtils.showToast(getActivity(),
                                        getString(R.string.successfull_send_as_pdf_msg));
                            } else {
                                UIUtils.showToast(getActivity(),
                                        getString(R.string.un_successfull_send_as_pdf_msg));
                            }
                            break;
                        case 2:
                            UIUtils.showToast(getActivity(),
                                    getString(R.string.server_error_msg));
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception exc) {

            }
        }

    }

    /**
     * Loads the schedule for the session user's trainee id in the background, then stores it and
     * refreshes the grid on the UI thread.
     */
    private class RetrieveAsyncTask extends AsyncTask<Void, Void, MySchedule> {

        private WeakReference<MyScheduleFragment> fragmentWeakRef;

        /**
         * Stays 0 when the service returns null without throwing.
         */
        private int serviceResult = 0; // default (0:no schedule,1:success,2:error)

        private RetrieveAsyncTask(MyScheduleFragment fragment) {
            this.fragmentWeakRef = new WeakReference<MyScheduleFragment>(fragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressBar.getVisibility() == View.INVISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected MySchedule doInBackground(Void... params) {
            MySchedule mySchedule = null;
            if (!isCancelled()) {
                try {
                    // The trainee id is passed for both arguments of getMySchedule.
                    mySchedule = new MyScheduleBLL().getMySchedule(UIGlobalVariables.getSessionUser()
                            .getTraineeId(),
                            UIGlobalVariables.getSessionUser()
                                    .getTraineeId());
                    if (mySchedule != null) {
                        // success
                        serviceResult = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mySchedule = null;
                    serviceResult = 2; // exception
                } catch (IOException e) {
                    e.printStackTrace();
                    mySchedule = null;
                    serviceResult = 2; // exception
                } catch (Exception e) {
                    e.printStackTrace();
                    mySchedule = null;
                    serviceResult = 2; // exception
                }
            }
            return mySchedule;
        }

        @Override
        protected void onPostExecute(MySchedule mySchedule) {
            super.onPostExecute(mySchedule);
            if (fragmentWeakRef.get() != null && !isDetached()) {
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                // Only an exception shows the error toast; a null result with code 0 ends silently
                // with the empty text.
                if (serviceResult == 2) {
                    UIUtils.showToast(getActivity(), getString(R.string.server_error_msg));
                } else if (serviceResult == 1) {
                    mMySchedule = mySchedule;
                }
                // Checks the stored schedule, not this call's result, so a failed load after an
                // earlier success keeps showing the old data.
                noResults = mMySchedule == null;
                refreshViews();
            }
        }
    }

}
