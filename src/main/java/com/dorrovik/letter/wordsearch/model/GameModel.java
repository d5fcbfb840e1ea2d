/*
 * Holds a word-search game's packs: pack names, per-pack level lists, content lists and best-time
 * lists, all indexed by pack. An instance can be rebuilt from a file in the app's files directory
 * by unmarshalling its bytes into a Parcel, whose constructor then recomputes which levels are
 * unlocked and each pack's completion fraction from the best times. Recording a new best time
 * recomputes that state, and the query methods read the resulting arrays. The static instance is
 * only returned by getGame and cleared by reLoad in this class.
 */
package com.dorrovik.letter.wordsearch.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class GameModel implements Parcelable {

    private final List<String> mParentList = new ArrayList<>();

    private final List<List<String>> mChildList;

    private final List<List<String>> mContentList;

    /**
     * One list per pack, one entry per level; an empty string marks a level not yet finished.
     */
    private List<List<String>> mBestTimeList = new ArrayList<>();

    /**
     * Per-pack completion fraction from 0 to 1, filled by updateUnlockId.
     */
    private float[] mPackPercentArray;

    /**
     * Sized [pack count][80], so no pack may hold more than 80 levels; entries are only ever set
     * to true, never cleared.
     */
    private boolean[][] mGameLevelCanPlayArray;

    /**
     * Index of the first pack containing an unfinished level.
     */
    private int mGroupIndex;

    private static GameModel sGameModel = null;

    private GameModel()
    {
        mChildList = new ArrayList<>();
        mContentList = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (names, best times, content, levels) must match the read order in the
        // Parcel constructor.
        dest.writeStringList(mParentList);

        for (int i = 0; i < mBestTimeList.size(); i++) {
            dest.writeStringList(mBestTimeList.get(i));
        }

        for (int i = 0; i < mContentList.size(); i++) {
            dest.writeStringList(mContentList.get(i));
        }

        for (int i = 0; i < mChildList.size(); i++) {
            dest.writeStringList(mChildList.get(i));
        }
    }

    /**
     * Reads exactly 11 lists per group, so the writer must have written exactly 11 lists for each
     * group or later reads shift out of alignment.
     */
    protected GameModel(Parcel in) {
        in.readStringList(mParentList);

        mBestTimeList = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            List<String> list = new ArrayList<>();
            in.readStringList(list);
            mBestTimeList.add(list);
        }

        mContentList = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            List<String> list = new ArrayList<>();
            in.readStringList(list);
            mContentList.add(list);
        }

        mChildList =  new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            List<String> list = new ArrayList<>();
            in.readStringList(list);
            mChildList.add(list);
        }
        updateUnlockId();
    }

    public static final Parcelable.Creator<GameModel> CREATOR = new Parcelable.Creator<GameModel>() {
        @Override
        public GameModel createFromParcel(Parcel source) {
            return new GameModel(source);
        }

        @Override
        public GameModel[] newArray(int size) {
            return new GameModel[size];
        }
    };

    public static void reLoad() {
        sGameModel = null;
    }

    public static GameModel getGame() {
        return sGameModel;
    }

    public static boolean isFileExist(Context context, String fileName) {
        File file = context.getFilesDir();
        file = new File(file, fileName);

        return file.exists();
    }

    /**
     * Returns null if the file is missing, unreadable or does not parse; the Parcel is recycled in
     * every case.
     */
    public static GameModel readGameFromFile(Context context, String fileName) {
        GameModel gameModel = null;
        Parcel parcel = Parcel.obtain();
        try (FileInputStream fileInputStream = context.openFileInput(fileName)) {
            // The whole file is taken in a single read sized by available().
            int available = fileInputStream.available();
            byte buffer[] = new byte[available];

            fileInputStream.read(buffer);

            parcel.unmarshall(buffer, 0, buffer.length);
            parcel.setDataPosition(0);

            // readValue expects a type tag before the object, so the file must hold a value
            // written with writeValue.
            gameModel = (GameModel) parcel.readValue(GameModel.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            parcel.recycle();
        }

        return gameModel;
    }

    public List<List<String>> getBestTimeList() {
        return mBestTimeList;
    }

    /**
     * Replacing a time re-runs the unlock scan, so finishing a level unlocks the next one
     * immediately.
     */
    public void setBestTime(int groupPosition, int childPosition, String gameTime) {
        mBestTimeList.get(groupPosition).set(childPosition, gameTime);
        updateUnlockId();
    }

    public List<List<String>> getChildList() {
        return mChildList;
    }

    public List<List<String>> getContentList() {
        return mContentList;
    }

    public List<String> getParentList() {
        return mParentList;
    }

    /*
    *  解析tar包的最高解锁中
    */
    private void updateUnlockId() {
        // Both arrays are allocated once, sized by the pack names known at the first call.
        if (mPackPercentArray == null) {
            mPackPercentArray = new float[mParentList.size()];
        }
        if (mGameLevelCanPlayArray == null) {
            mGameLevelCanPlayArray = new boolean[mParentList.size()][80];
        }
        // Scans packs in order, marking levels playable up to and including the first empty best
        // time, then stops the whole scan there. Example: times ["12","15","",""] mark levels 0 to
        // 2 playable, set the fraction to 2/4 = 0.5 and the current pack to 0; later packs keep
        // fraction 0.
        for (int i = 0; i < mBestTimeList.size(); i++) {
            List<String> bestTimeList = mBestTimeList.get(i);
            final int size = bestTimeList.size();
            boolean isEmptyStringFound = false;
            for (int j = 0; j < size; j++) {
                if (TextUtils.isEmpty(bestTimeList.get(j))) {
                    mGameLevelCanPlayArray[i][j] = true;
                    mPackPercentArray[i] = (j * 1.0f) / size;
                    mGroupIndex = i;
                    isEmptyStringFound = true;
                    break;
                }
                mGameLevelCanPlayArray[i][j] = true;
            }
            // A pack with every time filled scores 1 and the scan moves on to the next pack.
            if (!isEmptyStringFound) {
                mPackPercentArray[i] = 1;
            } else {
                return;
            }
        }

    }

    public float getGamePercent(int index) {
        return mPackPercentArray[index];
    }

    /*
    * 获取当前Tar包的index
    */
    public int getCurrentGroupIndex () {
        return mGroupIndex;
    }

    /*
    * 判断该关卡是否可以玩～
    */
    public boolean isGameLevelCanPlay(int groupIndex, int childIndex) {
        return mGameLevelCanPlayArray[groupIndex][childIndex];
    }

    /*
    * 到目前为止的总完成率
    */
    public float getTotalPercent() {
        // Plain mean of the pack fractions: [1, 0.5, 0] gives 0.5.
        float count = 0;
        for (float percent: mPackPercentArray) {
            count += percent;
        }
        return count / mPackPercentArray.length;
    }
}
