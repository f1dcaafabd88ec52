/*
 * Keeps the app's checklist data in one SQLite file, copied from the assets on first start, and
 * reads and writes its MAIN, ITEMS and HISTORY tables through static methods. Every query goes
 * through getDatabase, which hands out one shared handle and reopens it after a previous method
 * has closed it, so a method can call another that closes the handle and still reach the database
 * afterwards. A MAIN row holds a list's title and repeat mode, ITEMS holds its entries with a Y/N
 * check flag, and HISTORY keeps a per-period snapshot of those flags. updateCheckOfItem ties them
 * together: it saves one check, then rebuilds the current period's snapshot, which the
 * selectHistory methods pivot into one row per item name with one column per period.
 */
package com.ixdetra.checklist.helper;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixdetra.checklist.vo.HistoryVo;
import com.ixdetra.checklist.vo.ItemVo;
import com.ixdetra.checklist.vo.MainVo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * DB 도우미
 */
public class DatabaseHelper {
    /**
     * Single handle shared by all methods; most of them close it before returning, and getDatabase
     * then opens a new one, so a local copy taken before calling another method of this class may
     * already be closed.
     */
    private static SQLiteDatabase _db;

    /* ~ 날짜 포맷 */
    private static SimpleDateFormat yyyymmdd_hhmm = new SimpleDateFormat("yyyy-MM-dd HH:mm");   // 년월일 시분 (2019-07-22 00:00)
    /**
     * Must produce exactly the concatenation of the yyyy, mm and dd values that insertHistoryDaily
     * stores, so the daily pivot can compare YYYY || MM || DD with it as plain text.
     */
    private static SimpleDateFormat yyyymmdd      = new SimpleDateFormat("yyyyMMdd");           // 년월일 (20190722)
    // Weekly keys take the week's own year, so the last days of December in week 1 count for
    // the next year (202701) and don't meet the rows of January's week 1 (202601).
    private static SimpleDateFormat yyyyww        = new SimpleDateFormat("YYYYww");             // 년주차 (201930)
    private static SimpleDateFormat weekYear      = new SimpleDateFormat("YYYY");               // 주차의 년 (2019)
    private static SimpleDateFormat yyyymm        = new SimpleDateFormat("yyyyMM");             // 년월 (201907)
    private static SimpleDateFormat yyyy          = new SimpleDateFormat("yyyy");               // 년 (2019)
    private static SimpleDateFormat mm            = new SimpleDateFormat("MM");                 // 월 (07)
    /**
     * Week numbers come from the default-locale calendar behind SimpleDateFormat, so the first day
     * of the week and where week 1 begins follow the device locale; the two-digit output never
     * equals the '00' that marks non-weekly history rows.
     */
    private static SimpleDateFormat ww            = new SimpleDateFormat("ww");                 // 주차 (30)
    private static SimpleDateFormat dd            = new SimpleDateFormat("dd");                 // 일 (22)

    /**
     * createDatabase copies into this directory and getDatabase opens dbFilePath + dbFileName, so
     * a change to either field affects both.
     */
    public static String dbFilePath = "/data/data/com.ixdetra.checklist/database/";   // 데이터베이스 파일 디렉토리
    /**
     * The same name is used to open the asset inside the APK and to name the copied file.
     */
    public static String dbFileName = "checklist.sqlite";                           // 데이터베이스 파일명

    /**
     * DB 취득
     */
    public static SQLiteDatabase getDatabase() {
        // The handle is reopened here whenever the previous method has closed it, which most
        // methods do before returning.
        if(_db == null || _db.isOpen() == false) {
            try {
                _db = SQLiteDatabase.openDatabase(dbFilePath + dbFileName, null, SQLiteDatabase.OPEN_READWRITE);
            } catch(Exception e) {
                // On failure null is returned; callers then fail on their first use of the handle
                // and either log that in their own catch or, where they have none, throw to their
                // caller.
                e.printStackTrace();
                _db = null;
            }
        }

        return _db;
    }

    /**
     * DB 파일생성 (에셋의 데이터베이스 -> /data/data/패키지명/database 로 파일 복사)
     */
    @SuppressLint("SdCardPath")
    public static void createDatabase(Context context) {
        FileOutputStream outputStream = null;
        BufferedInputStream inputStream = null;

        try {
            /* DB 파일이 있는지 없는지 체크*/
            File fp      = new File(dbFilePath);
            File dbFile  = new File(dbFilePath + dbFileName);
            // An existing file is left untouched, so rows written by the user survive later
            // starts; only a missing file triggers the copy.
            boolean chek = dbFile.exists();

            /* DB 파일이 있는경우는 그대로 종료 */
            if(chek) {
                return;
            }

            /* DB 파일이 없는 경우는 폴더를 생성 */
            if(!fp.exists()) {
                // Builds the whole directory chain when it is missing, e.g. on first install.
                fp.mkdirs();
            }

            /* DB 파일 */
            dbFile.createNewFile();

            /* DB 파일 복사 */
            AssetManager   assetMgr   = context.getResources().getAssets();
            // The output stream truncates the empty file made just above, and the asset of the
            // same name is streamed into it in 1024-byte chunks.
            outputStream = new FileOutputStream(dbFilePath + dbFileName);
            inputStream  = new BufferedInputStream(assetMgr.open(dbFileName));

            byte[] buffer = new byte[1024];
            int length;

            // Copies until read reports end of stream; each write uses length rather than the
            // buffer size because the last read usually fills only part of the buffer.
            while((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
                outputStream.flush();
            }

            inputStream.close();
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
            // A copy that fails partway leaves no file behind, so the next start copies again.
            new File(dbFilePath + dbFileName).delete();
        } finally {
            try {
                // Both streams are closed here whether or not the copy succeeded, each in its own
                // try so a failure closing one still lets the other close.
                if(inputStream  != null) {
                    inputStream.close();
                }
            } catch(Exception ff) {}
            try {
                if(outputStream != null) {
                    outputStream.close();
                }
            } catch(Exception ff) {}
        }
    }

    /**
     * 테이블 수정
     */
    public static void modifyTable() {
        try {
            String sql = "ALTER TABLE BOOKMARK ADD COLUMN BUSSTOP_NO TEXT";

            // The empty catch swallows the error SQLite raises when the column already exists, so
            // calling this again after the column was added has no visible effect.
            getDatabase().execSQL(sql);
        } catch(Exception e) {
        }
    }

    /**
     * 다음 체크리스트 ID 취득
     */
    public static int selectNextMainId() {
        int         ret    = 1;
        SQLiteDatabase db     = null;
        Cursor      cursor = null;

        try {
            db = getDatabase();

            StringBuffer sql = new StringBuffer();
            // The next id is one above the largest MAIN.ID, e.g. ids 1, 2 and 7 give 8; gaps left
            // by deleted lists are not reused, and ret stays 1 if the query fails.
            sql.append("SELECT MAX(ID) FROM MAIN ");

            cursor = db.rawQuery(sql.toString(), null);

            if(cursor.moveToNext()) {
                ret = cursor.getInt(0) + 1;
            }
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        } finally {
            try {
                if(cursor != null) {
                    cursor.close();
                }
            } catch (Exception ff) {}
            try {
                if(db != null) {
                    // Closing releases the shared handle; the next getDatabase call opens a fresh
                    // one.
                    db.close();
                }
            } catch (Exception ff) {}
        }

        return ret;
    }

    /**
     * 체크리스트 마스터 삭제
     */
    public static void deleteMain(int mainId) {
        SQLiteDatabase db = null;

        try {
            /* DB DELETE */
            String sql = "DELETE FROM MAIN WHERE ID = " + mainId;

            /* DB 열기 */
            db = getDatabase();
            db.execSQL(sql);
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        } finally {
            try {
                if(db != null) {
                    db.close();
                }
            } catch (Exception ff) {}
        }
    }

    /**
     * 체크리스트 마스터 취득
     */
    public static MainVo selectMain(int mainId) {
        // Stays null when no MAIN row has this id or the query fails, so callers must handle a
        // null result.
        MainVo         ret    = null;
        SQLiteDatabase db     = null;
        Cursor         cursor = null;
        StringBuffer   sql    = new StringBuffer();

        try {
            sql.append("SELECT ID, REPEAT, TITLE, CREATED ");
            sql.append("FROM MAIN ");
            sql.append("WHERE ID = ").append(mainId);

            /* DB 열기 */
            db = getDatabase();
            cursor = db.rawQuery(sql.toString(), null);

            if(cursor.moveToNext()) {
                String repeat  = cursor.getString(cursor.getColumnIndex("REPEAT"));
                String title   = cursor.getString(cursor.getColumnIndex("TITLE"));
                String created = cursor.getString(cursor.getColumnIndex("CREATED"));
                ret = new MainVo(mainId, repeat, title, created);
            }
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        } finally {
            try {
                if(cursor != null) {
                    cursor.close();
                }
            } catch (Exception ff) {}
            try {
                if(db != null) {
                    db.close();
                }
            } catch (Exception ff) {}
        }

        return ret;
    }

    /**
     * 체크리스트 마스터 리스트를 취득
     */
    public static ArrayList<MainVo> selectMainList() {
        SQLiteDatabase db     = null;
        Cursor         cursor = null;
        ArrayList<MainVo> ret = new ArrayList<MainVo>();

        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ID, REPEAT, TITLE, CREATED ");
            sql.append("FROM MAIN ");
            // An empty table, or a query that fails before any row is read, gives an empty list
            // rather than null.
            sql.append("ORDER BY CREATED DESC");

            /* DB 열기 */
            db = getDatabase();
            cursor = db.rawQuery(sql.toString(), null);

            while(cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                String repeat  = cursor.getString(cursor.getColumnIndex("REPEAT"));
                String title   = cursor.getString(cursor.getColumnIndex("TITLE"));
                String created = cursor.getString(cursor.getColumnIndex("CREATED"));

                ret.add(new MainVo(id, repeat, title, created));
            }
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        } finally {
            try {
                if(cursor != null) {
                    cursor.close();
                }
            } catch (Exception ff) {}
            try {
                if(db != null) {
                    db.close();
                }
            } catch (Exception ff) {}
        }

        return ret;
    }

    /**
     * 체크리스트 마스터 리플레이스
     */
    public static void replaceMain(MainVo mainVo) {
        SQLiteDatabase db = null;

        try {
            db = getDatabase();

            ContentValues contentValues = new ContentValues();

            contentValues.put("ID", mainVo.id);
            contentValues.put("REPEAT", mainVo.repeat);
            contentValues.put("TITLE", mainVo.title);
            // A null created marks a new list and gets the current time; an existing value is
            // kept, so saving an edited list does not move it in the date-ordered list.
            contentValues.put("CREATED", mainVo.created == null ? yyyymmdd_hhmm.format(Calendar.getInstance().getTime()) : mainVo.created);

            // replace runs INSERT OR REPLACE: when ID hits a unique key of MAIN the old row is
            // swapped for this one, otherwise a new row is added.
            db.replace("MAIN", null, contentValues);
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        } finally {
            try {
                if(db != null) {
                    db.close();
                }
            } catch (Exception e) {}
        }
    }

    /**
     * 체크리스트 아이템 다음ID 취득
     * @throws Exception
     */
    public static int selectNextItemId(int mainId) throws Exception {
        StringBuffer   sql    = new StringBuffer();
        SQLiteDatabase db     = null;
        Cursor         cursor = null;
        int            ret    = 1;

        // Item ids restart for each list because the maximum is taken within one MAIN_ID, e.g. a
        // list whose items have ids 1 to 4 gets 5 whatever ids other lists use.
        sql.append("SELECT MAX(ID) FROM ITEMS WHERE MAIN_ID = ").append(mainId);

        // There is no catch here, so a failed query reaches the caller instead of falling back to
        // 1.
        db = getDatabase();
        cursor = db.rawQuery(sql.toString(), null);

        if(cursor.moveToNext()) {
            ret = cursor.getInt(0) + 1;
        }

        cursor.close();
        db.close();

        return ret;
    }

    /**
     * 체크리스트 아이템 삭제
     */
    public static void deleteAllItem(int mainId) {
        StringBuffer   sql = new StringBuffer();
        SQLiteDatabase db  = null;

        sql.append("DELETE FROM ITEMS WHERE MAIN_ID = ").append(mainId);

        db = getDatabase();
        // Errors are not caught, so a failed delete reaches the caller.
        db.execSQL(sql.toString());

        db.close();
    }

    /**
     * 체크리스트 히스토리 삭제
     */
    public static void deleteAllHistory(int mainId) {
        SQLiteDatabase db = getDatabase();
        // Removes the daily, weekly and monthly rows of the list in one statement; the id is
        // passed as a bound argument rather than spliced into the SQL text.
        db.execSQL("DELETE FROM HISTORY WHERE MAIN_ID = ?", new Object[]{mainId});

        db.close();
    }

    /**
     * 체크리스트 아이템 취득
     */
    public static ArrayList<ItemVo> selectItemList(int mainId) {
        ArrayList<ItemVo> ret = new ArrayList<ItemVo>();

        /* 체크리스트 아이템 리스트 SQL 생성 */
        StringBuffer sql = new StringBuffer();
        // The join repeats the list's title and repeat mode on every item row; when the list has
        // no MAIN row or no items the result is empty.
        sql.append("SELECT MAIN.TITLE, MAIN.REPEAT, "
            + "       ITEMS.ID, ITEMS.SORT, ITEMS.NAME, ITEMS.IS_CHECK "
            + "  FROM MAIN, ITEMS "
            + " WHERE MAIN.ID = ").append(mainId).append(" "
            + "  AND MAIN.ID = ITEMS.MAIN_ID "
            + "ORDER BY SORT");

        SQLiteDatabase db     = getDatabase();
        Cursor         cursor = db.rawQuery(sql.toString(), null);

        while(cursor.moveToNext()) {
            String title      = cursor.getString(cursor.getColumnIndex("TITLE"));
            String repeat     = cursor.getString(cursor.getColumnIndex("REPEAT"));
            int    itemId     = cursor.getInt(cursor.getColumnIndex("ID"));
            int    sort       = cursor.getInt(cursor.getColumnIndex("SORT"));
            String name       = cursor.getString(cursor.getColumnIndex("NAME"));
            String isCheck    = cursor.getString(cursor.getColumnIndex("IS_CHECK"));

            // Any IS_CHECK other than 'Y', null included, reads as unchecked.
            ret.add(new ItemVo(mainId, title, repeat, itemId, sort, name, "Y".equals(isCheck) ? true : false));
        }

        cursor.close();
        db.close();

        return ret;
    }

    /**
     * 체크리스트 아이템 체크를 해제
     */
    public static void resetItem(int mainId) {
        SQLiteDatabase db = getDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("IS_CHECK", "N");

            /* 아이템 체크 해제 */
            db.update("ITEMS", values, "MAIN_ID=?", new String[]{String.valueOf(mainId)});
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        }

        db.close();
    }

    /**
     * 체크리스트 아이템 리플레이스
     * @throws Exception
     */
    public static void replaceItem(ItemVo item) throws Exception {
        SQLiteDatabase db = getDatabase();

        try {
            ContentValues contentValues = new ContentValues();

            contentValues.put("MAIN_ID", item.mainId);
            contentValues.put("ID",      item.id);
            contentValues.put("SORT",    item.sort);
            contentValues.put("NAME",    item.name);
            contentValues.put("IS_CHECK", item.isCheck ? "Y" : "N");

            // The flag is stored as 'Y' or 'N', the same text selectItemList and the history
            // queries test for; an existing row is overwritten when MAIN_ID and ID hit a unique
            // key of ITEMS.
            db.replace("ITEMS", null, contentValues);
        } catch(Exception e) {
            // Errors are passed on to the caller instead of logged, unlike replaceMain and the
            // history inserts.
            throw e;
        }

        db.close();
    }

    /**
     * 체크리스트 아이템, 체크 업데이트
     */
    public static void updateCheckOfItem(int mainId, int itemId, boolean isCheck) {
        SQLiteDatabase db = getDatabase();

        try {
            /* 아이템 업데이트 */
            ContentValues contentValues = new ContentValues();
            contentValues.put("IS_CHECK", isCheck ? "Y" : "N");

            // The new flag is saved first, so the item list read further down already includes it.
            db.update("ITEMS", contentValues, "MAIN_ID=? AND ID=?", new String[]{String.valueOf(mainId), String.valueOf(itemId)});

            /* 즉시 현재 시간 값을 취득 */
            Calendar  cal            = Calendar.getInstance();
            // If no MAIN row exists this is null and reading repeat throws; the catch logs it, and
            // the item update above stays saved.
            MainVo original           = selectMain(mainId);

            /* 최신 히스토리 지움 */
            if(EnvHelper.REPEAT_DAILY.equals(original.repeat)) {      // 데일리
                deleteHistoryDaily(mainId, cal);
            } else if(EnvHelper.REPEAT_WEEKLY.equals(original.repeat)) {   // 위클리
                deleteHistoryWeekly(mainId, cal);
            } else if(EnvHelper.REPEAT_MONTHLY.equals(original.repeat)) {  // 먼슬리
                deleteHistoryMonthly(mainId, cal);
            }

            /* 현재상태를 히스토리에 INSERT */
            ArrayList<ItemVo> itemList = selectItemList(mainId);

            for(ItemVo item : itemList) {
                if (EnvHelper.REPEAT_DAILY.equals(original.repeat)) {
                    insertHistoryDaily(item, cal);
                } else if (EnvHelper.REPEAT_WEEKLY.equals(original.repeat)) {
                    insertHistoryWeekly(item, cal);
                } else if (EnvHelper.REPEAT_MONTHLY.equals(original.repeat)) {
                    insertHistoryMonthly(item, cal);
                }
            }
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        }

        db.close();
    }

    /**
     * 히스토리를 삭제 (데일리)
     */
    public static void deleteHistoryDaily(int mainId, Calendar cal) {
        try {
            // Matches one day with the same fields insertHistoryDaily writes, and WW '00' keeps
            // weekly rows out, e.g. 22 July 2019 deletes rows with YYYY '2019', MM '07', DD '22'.
            String sql = "DELETE FROM HISTORY "
                    + " WHERE MAIN_ID = " + mainId
                    + "   AND YYYY = '" + yyyy.format(cal.getTime()) + "' "
                    + "   AND MM = '" + mm.format(cal.getTime()) + "' "
                    + "   AND WW = '00' "
                    + "   AND DD = '" + dd.format(cal.getTime()) + "' ";

            SQLiteDatabase db = getDatabase();
            db.execSQL(sql);
            db.close();
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        }
    }

    /**
     * 히스토리를 삭제 (위클리)
     */
    public static void deleteHistoryWeekly(int mainId, Calendar cal) {
        try {
            // Uses the same weekYear and ww formats as insertHistoryWeekly and existHistoryWeekly,
            // so the three agree on which rows are the current week's; MM and DD '00' keep daily
            // and monthly rows out.
            String sql = "DELETE FROM HISTORY "
                    + " WHERE MAIN_ID = " + mainId
                    + "   AND YYYY = '" + weekYear.format(cal.getTime()) + "' "
                    + "   AND MM = '00' "
                    + "   AND WW = '" + ww.format(cal.getTime()) + "' "
                    + "   AND DD = '00' ";

            SQLiteDatabase db = getDatabase();
            db.execSQL(sql);
            db.close();
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        }
    }

    /**
     * 히스토리를 삭제 (먼슬리)
     */
    public static void deleteHistoryMonthly(int mainId, Calendar cal) {
        try {
            // Matches the month's snapshot only: WW and DD '00' exclude weekly and daily rows,
            // e.g. July 2019 deletes YYYY '2019', MM '07'.
            String sql = "DELETE FROM HISTORY "
                    + " WHERE MAIN_ID = " + mainId
                    + "   AND YYYY = '" + yyyy.format(cal.getTime()) + "' "
                    + "   AND MM = '" + mm.format(cal.getTime()) + "' "
                    + "   AND WW = '00' "
                    + "   AND DD = '00' ";

            SQLiteDatabase db = getDatabase();
            db.execSQL(sql);
            db.close();
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        }
    }

    /**
     * 히스토리 테이블 데일리로 인서트
     */
    public static void insertHistoryDaily(ItemVo item, Calendar cal) {
        SQLiteDatabase db = getDatabase();

        try {
            // Each period kind fills the fields it needs and puts '00' in the rest: daily uses
            // YYYY, MM and DD, weekly uses week-year and WW, monthly uses YYYY and MM; real
            // months, days and week numbers are never '00', so rows of different kinds never share
            // a key.
            ContentValues contentValues = new ContentValues();
            contentValues.put("MAIN_ID", item.mainId);
            contentValues.put("YYYY", yyyy.format(cal.getTime()));
            contentValues.put("MM", mm.format(cal.getTime()));
            contentValues.put("WW", "00");
            contentValues.put("DD", dd.format(cal.getTime()));
            contentValues.put("NAME", item.name);
            // The item's name, position and check state are copied as they are now; no item id is
            // stored, so the select methods group history rows by NAME.
            contentValues.put("SORT", item.sort);
            contentValues.put("IS_CHECK", item.isCheck ? "Y" : "N");

            db.replace("HISTORY", null, contentValues);
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        }

        db.close();
    }

    /**
     * 히스토리 테이블 위클리로 인서트
     */
    public static void insertHistoryWeekly(ItemVo item, Calendar cal) {
        SQLiteDatabase db = getDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("MAIN_ID", item.mainId);
            // Week-year, not calendar year, so the stored YYYY || WW equals the yyyyww key the
            // weekly query builds for the same date.
            contentValues.put("YYYY", weekYear.format(cal.getTime()));
            contentValues.put("MM", "00");
            contentValues.put("WW", ww.format(cal.getTime()));
            contentValues.put("DD", "00");
            contentValues.put("NAME", item.name);
            contentValues.put("SORT", item.sort);
            contentValues.put("IS_CHECK", item.isCheck ? "Y" : "N");

            db.replace("HISTORY", null, contentValues);
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        }

        db.close();
    }

    /**
     * 히스토리 테이블 먼슬리로 인서트
     */
    public static void insertHistoryMonthly(ItemVo item, Calendar cal) {
        SQLiteDatabase db = getDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("MAIN_ID", item.mainId);
            // One row per item per month; later changes in the same month replace it through the
            // delete and insert in updateCheckOfItem.
            contentValues.put("YYYY", yyyy.format(cal.getTime()));
            contentValues.put("MM", mm.format(cal.getTime()));
            contentValues.put("WW", "00");
            contentValues.put("DD", "00");
            contentValues.put("NAME", item.name);
            contentValues.put("SORT", item.sort);
            contentValues.put("IS_CHECK", item.isCheck ? "Y" : "N");

            db.replace("HISTORY", null, contentValues);
        } catch(Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        }

        db.close();
    }

    /**
     * 히스토리 데일리 취득
     */
    public static ArrayList<HistoryVo> selectHistoryDaily(int mainId, Calendar start, Calendar end) {
        ArrayList<HistoryVo> ret = new ArrayList<HistoryVo>();

        // a to g are seven consecutive days from start, one per output column; add on DAY_OF_YEAR
        // carries into the next year, e.g. start 30 Dec 2019 gives c keyed 20200101.
        Calendar a = (Calendar)start.clone();
        Calendar b = (Calendar)a.clone();
        b.add(Calendar.DAY_OF_YEAR, 1);
        Calendar c = (Calendar)b.clone();
        c.add(Calendar.DAY_OF_YEAR, 1);
        Calendar d = (Calendar)c.clone();
        d.add(Calendar.DAY_OF_YEAR, 1);
        Calendar e = (Calendar)d.clone();
        e.add(Calendar.DAY_OF_YEAR, 1);
        Calendar f = (Calendar)e.clone();
        f.add(Calendar.DAY_OF_YEAR, 1);
        Calendar g = (Calendar)f.clone();
        g.add(Calendar.DAY_OF_YEAR, 1);

        /* 히스토리 리스트 SQL 생성 */
        StringBuffer sql = new StringBuffer();
        // Grouping by NAME gives one row per item, and each column takes MAX over that item's rows
        // of IS_CHECK where the day key matches, else 'N'; since 'Y' sorts after 'N', a column is
        // 'Y' exactly when a matching row is checked. MAX(SORT) gives each name one position for
        // ORDER BY, with NAME breaking ties.
        sql.append("SELECT NAME, MAX(SORT) SORT, "
            + "       MAX(CASE YYYY || MM || DD WHEN '").append(yyyymmdd.format(a.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS A, "
           + "       MAX(CASE YYYY || MM || DD WHEN '").append(yyyymmdd.format(b.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS B, "
           + "       MAX(CASE YYYY || MM || DD WHEN '").append(yyyymmdd.format(c.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS C, "
           + "       MAX(CASE YYYY || MM || DD WHEN '").append(yyyymmdd.format(d.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS D, "
           + "       MAX(CASE YYYY || MM || DD WHEN '").append(yyyymmdd.format(e.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS E, "
           + "       MAX(CASE YYYY || MM || DD WHEN '").append(yyyymmdd.format(f.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS F, "
           + "       MAX(CASE YYYY || MM || DD WHEN '").append(yyyymmdd.format(g.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS G "
            + "  FROM HISTORY "
            + " WHERE MAIN_ID = ").append(mainId).append(" "
            + "  AND YYYY BETWEEN '").append(yyyy.format(start.getTime())).append("' AND '").append(yyyy.format(end.getTime())).append("' "
            + "   AND WW = '00' "
            + "   AND YYYY || MM || DD BETWEEN '").append(yyyymmdd.format(start.getTime())).append("' AND '").append(yyyymmdd.format(end.getTime())).append("' ")
            .append(" GROUP BY NAME ")
            .append(" ORDER BY SORT, NAME");

        // The WHERE keeps this list's rows with WW '00' whose day key lies between start and end,
        // checking the year first; names with no such row do not appear in the result at all.
        SQLiteDatabase db       = getDatabase();
        Cursor         cursor   = db.rawQuery(sql.toString(), null);
        HistoryVo      ho       = null;

        while(cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("NAME"));
            String A = cursor.getString(cursor.getColumnIndex("A"));
            String B = cursor.getString(cursor.getColumnIndex("B"));
            String C = cursor.getString(cursor.getColumnIndex("C"));
            String D = cursor.getString(cursor.getColumnIndex("D"));
            String E = cursor.getString(cursor.getColumnIndex("E"));
            String F = cursor.getString(cursor.getColumnIndex("F"));
            String G = cursor.getString(cursor.getColumnIndex("G"));

            ho = new HistoryVo(name);

            // checkList gets one flag per column in order A to G, so index 0 is start's day and
            // index 6 the sixth day after it.
            ho.checkList.add("Y".equals(A) ? true : false);
            ho.checkList.add("Y".equals(B) ? true : false);
            ho.checkList.add("Y".equals(C) ? true : false);
            ho.checkList.add("Y".equals(D) ? true : false);
            ho.checkList.add("Y".equals(E) ? true : false);
            ho.checkList.add("Y".equals(F) ? true : false);
            ho.checkList.add("Y".equals(G) ? true : false);

            ret.add(ho);
        }

        cursor.close();
        db.close();

        return ret;
    }

    /**
     * 히스토리 위클리 취득
     */
    public static ArrayList<HistoryVo> selectHistoryWeekly(int mainId, Calendar start, Calendar end) {
        ArrayList<HistoryVo> ret = new ArrayList<HistoryVo>();

        // a to f are six consecutive weeks from start, e.g. a start in week 30 of 2019 gives keys
        // 201930 to 201935.
        Calendar a = (Calendar)start.clone();
        Calendar b = (Calendar)a.clone();
        b.add(Calendar.WEEK_OF_YEAR, 1);
        Calendar c = (Calendar)b.clone();
        c.add(Calendar.WEEK_OF_YEAR, 1);
        Calendar d = (Calendar)c.clone();
        d.add(Calendar.WEEK_OF_YEAR, 1);
        Calendar e = (Calendar)d.clone();
        e.add(Calendar.WEEK_OF_YEAR, 1);
        Calendar f = (Calendar)e.clone();
        f.add(Calendar.WEEK_OF_YEAR, 1);

        /* 히스토리 리스트 SQL 생성 */
        StringBuffer sql = new StringBuffer();
        // Same pivot as the daily query but keyed by YYYY || WW; the MM and DD '00' tests keep
        // only weekly rows, and YYYY here is compared with the week-year.
        sql.append("SELECT NAME, MAX(SORT) SORT, "
             + "       MAX(CASE YYYY || WW WHEN '").append(yyyyww.format(a.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS A, "
             + "       MAX(CASE YYYY || WW WHEN '").append(yyyyww.format(b.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS B, "
             + "       MAX(CASE YYYY || WW WHEN '").append(yyyyww.format(c.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS C, "
             + "       MAX(CASE YYYY || WW WHEN '").append(yyyyww.format(d.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS D, "
             + "       MAX(CASE YYYY || WW WHEN '").append(yyyyww.format(e.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS E, "
             + "       MAX(CASE YYYY || WW WHEN '").append(yyyyww.format(f.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS F "
             + "  FROM HISTORY "
             + " WHERE MAIN_ID = ").append(mainId).append(" "
             + "  AND YYYY BETWEEN '").append(weekYear.format(start.getTime())).append("' AND '").append(weekYear.format(end.getTime())).append("' "
             + "   AND MM = '00' "
             + "   AND DD = '00' "
             + "   AND YYYY || WW BETWEEN '").append(yyyyww.format(start.getTime())).append("' AND '").append(yyyyww.format(end.getTime())).append("' ")
             .append(" GROUP BY NAME ")
             .append(" ORDER BY SORT, NAME");

        SQLiteDatabase db       = getDatabase();
        Cursor         cursor   = db.rawQuery(sql.toString(), null);
        HistoryVo      ho       = null;

        while(cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("NAME"));
            String A = cursor.getString(cursor.getColumnIndex("A"));
            String B = cursor.getString(cursor.getColumnIndex("B"));
            String C = cursor.getString(cursor.getColumnIndex("C"));
            String D = cursor.getString(cursor.getColumnIndex("D"));
            String E = cursor.getString(cursor.getColumnIndex("E"));
            String F = cursor.getString(cursor.getColumnIndex("F"));

            ho = new HistoryVo(name);

            // Index 0 is start's week and index 5 the fifth week after it.
            ho.checkList.add("Y".equals(A) ? true : false);
            ho.checkList.add("Y".equals(B) ? true : false);
            ho.checkList.add("Y".equals(C) ? true : false);
            ho.checkList.add("Y".equals(D) ? true : false);
            ho.checkList.add("Y".equals(E) ? true : false);
            ho.checkList.add("Y".equals(F) ? true : false);

            ret.add(ho);
        }

        cursor.close();
        db.close();

        return ret;
    }

    /**
     * 히스토리 먼슬리 취득
     */
    public static ArrayList<HistoryVo> selectHistoryMonthly(int mainId, Calendar start, Calendar end) {
        ArrayList<HistoryVo> ret = new ArrayList<HistoryVo>();

        // a to f are six consecutive months; adding MONTH clamps the day, e.g. 31 Jan 2019 gives
        // 28 Feb and then 28 Mar, yet the yyyyMM keys still run 201901 to 201906.
        Calendar a = (Calendar)start.clone();
        Calendar b = (Calendar)a.clone();
        b.add(Calendar.MONTH, 1);
        Calendar c = (Calendar)b.clone();
        c.add(Calendar.MONTH, 1);
        Calendar d = (Calendar)c.clone();
        d.add(Calendar.MONTH, 1);
        Calendar e = (Calendar)d.clone();
        e.add(Calendar.MONTH, 1);
        Calendar f = (Calendar)e.clone();
        f.add(Calendar.MONTH, 1);

        /* 히스토리 리스트 SQL 생성 */
        StringBuffer sql = new StringBuffer();
        // Pivot keyed by YYYY || MM, limited by WW and DD '00' to monthly rows between start's and
        // end's months.
        sql.append("SELECT NAME, MAX(SORT) SORT, "
                + "       MAX(CASE YYYY || MM WHEN '").append(yyyymm.format(a.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS A, "
                + "       MAX(CASE YYYY || MM WHEN '").append(yyyymm.format(b.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS B, "
                + "       MAX(CASE YYYY || MM WHEN '").append(yyyymm.format(c.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS C, "
                + "       MAX(CASE YYYY || MM WHEN '").append(yyyymm.format(d.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS D, "
                + "       MAX(CASE YYYY || MM WHEN '").append(yyyymm.format(e.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS E, "
                + "       MAX(CASE YYYY || MM WHEN '").append(yyyymm.format(f.getTime())).append("' THEN IS_CHECK ELSE 'N' END) AS F "
                + "  FROM HISTORY "
                + " WHERE MAIN_ID = ").append(mainId).append(" "
                + "  AND YYYY BETWEEN '").append(yyyy.format(start.getTime())).append("' AND '").append(yyyy.format(end.getTime())).append("' "
                + "   AND WW = '00' "
                + "   AND DD = '00' "
                + "   AND YYYY || MM BETWEEN '").append(yyyymm.format(start.getTime())).append("' AND '").append(yyyymm.format(end.getTime())).append("' ")
                .append(" GROUP BY NAME ")
                .append(" ORDER BY SORT, NAME");

        SQLiteDatabase db       = getDatabase();
        Cursor         cursor   = db.rawQuery(sql.toString(), null);
        HistoryVo      ho       = null;

        while(cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("NAME"));
            String A = cursor.getString(cursor.getColumnIndex("A"));
            String B = cursor.getString(cursor.getColumnIndex("B"));
            String C = cursor.getString(cursor.getColumnIndex("C"));
            String D = cursor.getString(cursor.getColumnIndex("D"));
            String E = cursor.getString(cursor.getColumnIndex("E"));
            String F = cursor.getString(cursor.getColumnIndex("F"));

            ho = new HistoryVo(name);

            // Index 0 is start's month and index 5 the fifth month after it.
            ho.checkList.add("Y".equals(A) ? true : false);
            ho.checkList.add("Y".equals(B) ? true : false);
            ho.checkList.add("Y".equals(C) ? true : false);
            ho.checkList.add("Y".equals(D) ? true : false);
            ho.checkList.add("Y".equals(E) ? true : false);
            ho.checkList.add("Y".equals(F) ? true : false);

            ret.add(ho);
        }

        cursor.close();
        db.close();

        return ret;
    }

    /**
     * 히스토리데일리 존재여부
     */
    public static boolean existHistoryDaily(int mainId, Calendar cal) {
        /* 히스토리 건수 SQL 생성 */
        String sql = "SELECT COUNT(*) CNT "
                + "  FROM HISTORY "
                + " WHERE MAIN_ID = " + mainId
                + "   AND YYYY = '" + yyyy.format(cal.getTime()) + "' "
                + "  AND MM = '" + mm.format(cal.getTime()) + "' "
                + "   AND WW = '00' "
                + "   AND DD = '" + dd.format(cal.getTime()) + "' ";

        // Counts this list's rows for cal's day with the same key as deleteHistoryDaily, so the
        // answer turns true once any daily snapshot exists for that day.
        SQLiteDatabase db       = getDatabase();
        Cursor         cursor   = db.rawQuery(sql.toString(), null);
        int            cnt      = 0;

        if(cursor.moveToNext()) {
            cnt = cursor.getInt(cursor.getColumnIndex("CNT"));
        }

        cursor.close();
        db.close();

        return cnt > 0;
    }

    /**
     * 히스토리위클리 존재여부
     */
    public static boolean existHistoryWeekly(int mainId, Calendar cal) {
        /* 히스토리 건수 SQL 생성 */
        String sql = "SELECT COUNT(*) CNT "
                + "  FROM HISTORY "
                + " WHERE MAIN_ID = " + mainId
                + "   AND YYYY = '" + weekYear.format(cal.getTime()) + "' "
                + "  AND MM = '00' "
                + "   AND WW = '" + ww.format(cal.getTime()) + "' "
                + "   AND DD = '00' ";

        // Same count for cal's week, keyed by week-year and WW with MM and DD '00'.
        SQLiteDatabase db       = getDatabase();
        Cursor         cursor   = db.rawQuery(sql.toString(), null);
        int            cnt      = 0;

        if(cursor.moveToNext()) {
            cnt = cursor.getInt(cursor.getColumnIndex("CNT"));
        }

        cursor.close();
        db.close();

        return cnt > 0;
    }

    /**
     * 히스토리먼슬리 존재여부
     */
    public static boolean existHistoryMonthly(int mainId, Calendar cal) {
        /* 히스토리 건수 SQL 생성 */
        String sql = "SELECT COUNT(*) CNT "
                + "  FROM HISTORY "
                + " WHERE MAIN_ID = " + mainId
                + "   AND YYYY = '" + yyyy.format(cal.getTime()) + "' "
                + "  AND MM = '" + mm.format(cal.getTime()) + "' "
                + "   AND WW = '00' "
                + "   AND DD = '00' ";

        // Same count for cal's month, keyed by YYYY and MM with WW and DD '00'.
        SQLiteDatabase db       = getDatabase();
        Cursor         cursor   = db.rawQuery(sql.toString(), null);
        int            cnt      = 0;

        if(cursor.moveToNext()) {
            cnt = cursor.getInt(cursor.getColumnIndex("CNT"));
        }

        cursor.close();
        db.close();

        return cnt > 0;
    }
}
