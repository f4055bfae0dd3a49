package com.renberix.sdk.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renberix.sdk.core.ColorRatioUtil.ColorType;
import com.renberix.sdk.core.LoadInfo.LoadInfoBuilder;
import com.renberix.sdk.core.ImageFingerprinter.FingerprintResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MaterialDatabase {
    /**
     * Tables are created with CREATE TABLE IF NOT EXISTS, so changing a column constant only
     * reshapes new databases; existing ones gain only the columns listed in the two ColumnDef
     * arrays below, via ensureColumns.
     */
    public static final String materialDirName = "material";
    public static final String imagesDirName = "images";
    public static final String databaseFileName = "material.db";
    public static final String materialsTable = "materials";
    public static final String uploadQueueTable = "upload_queue";
    /**
     * Written into every new material row and required to be equal by both the md5 and similarity
     * queries, so rows carrying any other value, including the 0 default that ensureColumns gives
     * rows of an older schema, are never matched and only leave through expiry or overflow
     * trimming.
     */
    public static final int hashVersion = 3;
    /**
     * Bound for every "image_path<>?" and for the reference-row filters; it is the same empty path
     * saveMaterial stores for reference rows, so those rows are excluded from matching.
     */
    public static final String emptyString = "";
    public static final String idColumn = "id";
    public static final String screenshotIdColumn = "screenshot_id";
    public static final String screenshotMd5Column = "screenshot_md5";
    public static final String sameScreenshotIdColumn = "same_screenshot_id";
    public static final String sameScreenshotMd5Column = "same_screenshot_md5";
    public static final String channelIdColumn = "channel_id";
    public static final String adTypeColumn = "ad_type";
    public static final String bucketColumn = "bucket";
    public static final String hashVersionColumn = "hash_version";
    public static final String dhashColumn = "dhash";
    public static final String phashColumn = "phash";
    public static final String colorHistogramColumn = "color_histogram";
    public static final String regionDhashColumn = "region_dhash";
    public static final String imageWidthColumn = "image_width";
    public static final String imageHeightColumn = "image_height";
    public static final String aspectColumn = "aspect_x1000";
    public static final String createdAtColumn = "created_at";
    public static final String imagePathColumn = "image_path";
    public static final String bwTypeColumn = "bw_type";
    public static final String appIdColumn = "app_id";
    public static final String loadIdColumn = "load_id";
    public static final String timestampColumn = "timestamp";
    public static final String filenameColumn = "filename";
    public static final String offerIdColumn = "offer_id";
    public static final String aggrAppIdColumn = "aggr_appid";
    public static final String placementIdColumn = "placement_id";
    public static final String aggrPlacementIdColumn = "aggr_placement_id";
    public static final String aggrWaterfallIdColumn = "aggr_waterfall_id";
    public static final String aggrChannelIdColumn = "aggr_channel_id";
    public static final String platformColumn = "platform";
    public static final String elementAdTypeColumn = "element_ad_type";
    public static final String isNativeColumn = "is_native";
    public static final String ecpmColumn = "ecpm";
    public static final String subChannelIdColumn = "sub_channel_id";
    public static final String abTestColumn = "ab_test";
    public static final String experimentIdColumn = "experiment_id";
    public static final String subExperimentIdColumn = "sub_experiment_id";
    public static final String groupIdColumn = "group_id";
    public static final String userIdColumn = "user_id";
    public static final String clientVersionColumn = "clientversion";
    public static final String gameVersionColumn = "gameversion";
    public static final String osColumn = "os";
    public static final String uidColumn = "uid";
    public static final String udidColumn = "udid";
    public static final String oaidColumn = "oaid";
    public static final String screenshotStatusColumn = "screenshot_status";
    public static final String blackRatioColumn = "black_ratio";
    public static final String whiteRatioColumn = "white_ratio";
    public static final String screenshotBase64Column = "screenshot_base64";
    /**
     * Newest first: findExactMatch takes the first row, so the most recent match wins, and
     * findSimilar keeps the first of equally scored rows.
     */
    public static final String timestampDescOrder = "created_at DESC";
    public static final String idAscOrder = "id ASC";
    public static final String idWhereClause = "id=?";
    /**
     * Closes the list that screenshotIdInPrefix opens; with deleteArgs binding two empty strings,
     * it selects only material rows that have no image file of their own and do carry a
     * same_screenshot_id, because a NULL same_screenshot_id does not satisfy "<>".
     */
    public static final String sameScreenshotSuffixWhere = ") AND image_path=? AND same_screenshot_id<>?";
    /**
     * A queue row counts as incomplete when load_id or timestamp is NULL or equal to the bound
     * argument; emptyPair supplies both arguments.
     */
    public static final String unuploadedWhereClause = "(load_id IS NULL OR load_id=? OR timestamp IS NULL OR timestamp=?)";
    public static final String createdBeforeWhere = "created_at<?";
    public static final String idInPrefix = "id IN (";
    public static final String screenshotIdInPrefix = "screenshot_id IN (";
    public static final String blobType = "blob";
    /**
     * Only the identifiers plus the stored hash fields that ImageMatcher.compare needs are read,
     * so the similarity scan stays narrow.
     */
    public static final String[] similarityColumns = new String[]{screenshotIdColumn, screenshotMd5Column, "dhash", phashColumn, colorHistogramColumn, regionDhashColumn, imageWidthColumn, imageHeightColumn, aspectColumn};
    /**
     * The three typeof checks, bound to blobType by similarityArgs, make sure getBlob sees real
     * blobs, and the positive size checks skip rows whose hash columns were added by migration and
     * never filled; created_at>= keeps a row lying exactly on the cutoff, matching
     * trimOldMaterials, which deletes only created_at< cutoff.
     */
    public static final String similarityWhereClause = "bucket=? AND image_path<>? AND created_at>=? AND hash_version=? AND typeof(dhash)=? AND phash IS NOT NULL AND typeof(color_histogram)=? AND typeof(region_dhash)=? AND image_width>0 AND image_height>0 AND aspect_x1000>0";
    public static final String[] md5Columns = new String[]{screenshotIdColumn, screenshotMd5Column};
    /**
     * Same bucket, path, expiry and version filters as the similarity query, plus an equal md5;
     * its five placeholders are filled in order by md5Args.
     */
    public static final String md5WhereClause = "bucket=? AND image_path<>? AND created_at>=? AND hash_version=? AND screenshot_md5=?";
    /**
     * deleteMaterials reads these columns to remove each row's image file before deleting the rows
     * themselves.
     */
    public static final String[] pathColumns = new String[]{idColumn, imagePathColumn};
    /**
     * Columns added by ensureColumns when an upload_queue from an older schema lacks them; the
     * status and ratio columns default to 0, and the rest stay NULL for existing rows.
     */
    public static final ColumnDef[] uploadQueueColumnDefs = new ColumnDef[]{new ColumnDef(screenshotStatusColumn, "INTEGER DEFAULT 0"), new ColumnDef(blackRatioColumn, "INTEGER DEFAULT 0"), new ColumnDef(whiteRatioColumn, "INTEGER DEFAULT 0"), new ColumnDef(appIdColumn, "TEXT"), new ColumnDef(loadIdColumn, "TEXT"), new ColumnDef(timestampColumn, "TEXT"), new ColumnDef(filenameColumn, "TEXT"), new ColumnDef(offerIdColumn, "TEXT"), new ColumnDef(aggrAppIdColumn, "TEXT"), new ColumnDef(placementIdColumn, "TEXT"), new ColumnDef(aggrPlacementIdColumn, "TEXT"), new ColumnDef(aggrWaterfallIdColumn, "TEXT"), new ColumnDef(aggrChannelIdColumn, "TEXT"), new ColumnDef(platformColumn, "TEXT"), new ColumnDef(elementAdTypeColumn, "TEXT"), new ColumnDef(isNativeColumn, "INTEGER"), new ColumnDef(ecpmColumn, "TEXT"), new ColumnDef(subChannelIdColumn, "TEXT"), new ColumnDef(abTestColumn, "TEXT"), new ColumnDef(experimentIdColumn, "TEXT"), new ColumnDef(subExperimentIdColumn, "TEXT"), new ColumnDef(groupIdColumn, "TEXT"), new ColumnDef(userIdColumn, "TEXT"), new ColumnDef(clientVersionColumn, "TEXT"), new ColumnDef(gameVersionColumn, "TEXT"), new ColumnDef(osColumn, "INTEGER"), new ColumnDef(uidColumn, "TEXT"), new ColumnDef(udidColumn, "TEXT"), new ColumnDef(oaidColumn, "TEXT")};
    /**
     * Fingerprint columns added to an older materials table; hash_version defaults to 0, which
     * keeps migrated rows out of matching because queries require hashVersion.
     */
    public static final ColumnDef[] materialColumnDefs = new ColumnDef[]{new ColumnDef(hashVersionColumn, "INTEGER DEFAULT 0"), new ColumnDef(phashColumn, "INTEGER"), new ColumnDef(colorHistogramColumn, "BLOB"), new ColumnDef(regionDhashColumn, "BLOB"), new ColumnDef(imageWidthColumn, "INTEGER"), new ColumnDef(imageHeightColumn, "INTEGER"), new ColumnDef(aspectColumn, "INTEGER")};

        /**
         * In SQLite, LIMIT -1 means no limit, so this returns every image-backed row after the N
         * newest. Example: with maxConcurrent 50 and 70 such rows, the 20 oldest come back and are
         * deleted. Rows with an empty image_path neither count toward N nor get removed here.
         */
        public static final String overflowSelectSql = "SELECT id,image_path FROM materials WHERE image_path<>'' ORDER BY created_at DESC LIMIT -1 OFFSET ?";

        /**
         * Literal form of the statement materialsTableSql builds from the column constants;
         * openDatabase runs the builder, so keep both equal when a column changes.
         */
        public static final String createMaterialsTableSql = "CREATE TABLE IF NOT EXISTS materials (id INTEGER PRIMARY KEY AUTOINCREMENT,screenshot_id TEXT,screenshot_md5 TEXT,same_screenshot_id TEXT,same_screenshot_md5 TEXT,channel_id INTEGER,ad_type INTEGER,bucket TEXT,hash_version INTEGER,dhash BLOB,phash INTEGER,color_histogram BLOB,region_dhash BLOB,image_width INTEGER,image_height INTEGER,aspect_x1000 INTEGER,created_at INTEGER,image_path TEXT,bw_type TEXT)";

        /**
         * Literal form of what uploadQueueTableSql builds; the two need to stay equal.
         */
        public static final String createUploadQueueTableSql = "CREATE TABLE IF NOT EXISTS upload_queue (id INTEGER PRIMARY KEY AUTOINCREMENT,screenshot_id TEXT,screenshot_md5 TEXT,screenshot_base64 TEXT,screenshot_status INTEGER,black_ratio INTEGER,white_ratio INTEGER,same_screenshot_id TEXT,same_screenshot_md5 TEXT,channel_id INTEGER,ad_type INTEGER,app_id TEXT,load_id TEXT,timestamp TEXT,filename TEXT,offer_id TEXT,aggr_appid TEXT,placement_id TEXT,aggr_placement_id TEXT,aggr_waterfall_id TEXT,aggr_channel_id TEXT,platform TEXT,element_ad_type TEXT,is_native INTEGER,ecpm TEXT,sub_channel_id TEXT,ab_test TEXT,experiment_id TEXT,sub_experiment_id TEXT,group_id TEXT,user_id TEXT,clientversion TEXT,gameversion TEXT,os INTEGER,uid TEXT,udid TEXT,oaid TEXT,created_at INTEGER)";

        /**
         * The indexes back the bucket and created_at filters, the expiry delete, the md5 lookup
         * and the version-filtered similarity scan. IF NOT EXISTS makes them no-ops on each
         * reopen, and they run after ensureColumns because hash_version may not exist on older
         * tables until then.
         */
        public static final String[] indexSql = new String[]{
            "CREATE INDEX IF NOT EXISTS idx_materials_bucket_created_at ON materials(bucket, created_at)",
            "CREATE INDEX IF NOT EXISTS idx_materials_created_at ON materials(created_at)",
            "CREATE INDEX IF NOT EXISTS idx_materials_image_path_created_at ON materials(image_path, created_at)",
            "CREATE INDEX IF NOT EXISTS idx_materials_similarity_v3 ON materials(bucket, hash_version, created_at)",
            "CREATE INDEX IF NOT EXISTS idx_materials_bucket_md5_created_at ON materials(bucket, screenshot_md5, created_at)"
        };
    /**
     * Set by openDatabase and reused while open; a closed handle is replaced on the next call.
     */
    public SQLiteDatabase database;

    /**
     * Returns up to max(1, limit) queue rows in insertion order, so a limit of 0 or less still
     * yields one row. If reading fails partway, the rows read so far are still returned, and the
     * rest stay queued for the next call.
     */
    public UploadBatch loadUploadBatch(int limit) {
        synchronized (this) {
            List<Long> ids = new ArrayList();
            List<UploadRecord> items = new ArrayList();
            Cursor cursor = null;
            try {
                cursor = openDatabase().query(uploadQueueTable, null, null, null, null, null, idAscOrder, String.valueOf(Math.max(1, limit)));
                while (cursor.moveToNext()) {
                    // columnIndexOf throws when a column is missing, which ends the loop through
                    // the catch and leaves a partial batch.
                    long id = cursor.getLong(columnIndexOf(cursor, idColumn));
                    String screenshotBase64 = readString(cursor, screenshotBase64Column);
                    String sameScreenshotId = readString(cursor, sameScreenshotIdColumn);
                    // Rows without image data that point at an earlier screenshot are rebuilt as references
                    UploadRecord record = TextUtils.isEmpty(screenshotBase64) && !TextUtils.isEmpty(sameScreenshotId)
                            ? UploadRecord.create4Full(readString(cursor, screenshotIdColumn), readString(cursor, screenshotMd5Column), sameScreenshotId, readString(cursor, sameScreenshotMd5Column), readUploadRecord(cursor), getIntOr(cursor, screenshotStatusColumn, 0), getIntOr(cursor, blackRatioColumn, 0), getIntOr(cursor, whiteRatioColumn, 0))
                            : UploadRecord.createFull(readString(cursor, screenshotIdColumn), readString(cursor, screenshotMd5Column), screenshotBase64, readUploadRecord(cursor), getIntOr(cursor, screenshotStatusColumn, 0), getIntOr(cursor, blackRatioColumn, 0), getIntOr(cursor, whiteRatioColumn, 0));

                    // Both lists grow together only after a record is fully built, so index i in
                    // ids and in items always describes the same row.
                    ids.add(id);
                    items.add(record);
                }
            } catch (Throwable e) {

            } finally {
                closeQuietly(cursor);
            }
            return new UploadBatch(ids, items);
        }
    }

    /**
     * Returns 0 both for an empty queue and when the query fails, so callers cannot tell the two
     * apart.
     */
    public int countUploadQueue() {
        synchronized (this) {
            Cursor cursor = null;
            try {
                cursor = openDatabase().rawQuery("SELECT COUNT(1) FROM upload_queue", null);
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
                return 0;
            } catch (Throwable e) {

            } finally {
                closeQuietly(cursor);
            }

            return 0;
        }
    }

    /**
     * Both deletes run under one lock, so no save can interleave between removing the queue rows
     * and removing their reference materials.
     */
    public void deleteBatch(UploadBatch batch) {
        synchronized (this) {
            if (batch == null) {
                return;
            }
            deleteUploadIds(batch.ids);
            deleteMaterialsFor(batch.items);
        }
    }

    /**
     * Builds one placeholder per id, so ids [4, 5, 9] become "id IN (?,?,?)" with args "4", "5",
     * "9". A failed delete is swallowed, and those rows will be returned again by a later
     * loadUploadBatch.
     */
    public void deleteUploadIds(List<Long> ids) {
        synchronized (this) {
            if (ids == null || ids.isEmpty()) {
                return;
            }
            try {
                openDatabase().delete(uploadQueueTable, idInClause(ids.size()), toLongStrings(ids));
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Takes no lock itself; deleteBatch calls it while holding the instance lock. Only
     * reference-only material rows are removed, so materials with saved images remain available
     * for future matching until expiry or overflow trimming removes them.
     */
    public final void deleteMaterialsFor(List<UploadRecord> items) {
        List<String> ids = uniqueScreenshotIds(items);
        if (!ids.isEmpty()) {
            try {
                // The id count passed to sameScreenshotClause has to equal ids.size(), because
                // deleteArgs appends exactly two more arguments after the ids.
                openDatabase().delete(materialsTable, sameScreenshotClause(ids.size()), deleteArgs(ids));
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Falls back to the JVM temp directory when no cache path is configured; both the database
     * file and the images directory live under this folder.
     */
    public final File materialDir() {
        String cacheDirPath = StorageConfig.cacheDirPath;
        if (TextUtils.isEmpty(cacheDirPath)) {
            cacheDirPath = System.getProperty("java.io.tmpdir");
        }
        return new File(cacheDirPath, materialDirName);
    }

    /**
     * Returns saved=false with a null record when any argument is null, when a non-NORMAL image
     * arrives while config is disabled, or when the image file cannot be written; in every other
     * case it stores rows in both tables and returns the record.
     */
    public SaveResult saveMaterial(FingerprintResult input, ReportConfig config, LoadInfo loadInfo) {
        synchronized (this) {
            if (input != null && config != null && loadInfo != null) {

                    ColorType tone = input.getPixelHashMode();
                    // Matching is confined to rows with this same channel/ad-type key, so
                    // identical screenshots from different channels are stored separately.
                    String bucket = ImageMatcher.pairKey(loadInfo.channelId, loadInfo.adType);
                    if (tone != ColorType.NORMAL && !config.enabled) {
                        return new SaveResult(null, false);
                    }
                    SQLiteDatabase database = openDatabase();
                    // A single timestamp is used for created_at in both tables and for the expiry
                    // cutoff, so the row just inserted is never caught by the expiry delete as
                    // long as expirySeconds is not negative.
                    long now = System.currentTimeMillis();
                    // Only NORMAL images are compared against stored ones; black or white images
                    // are always stored with their own image file.
                    ScreenshotKey similar = tone == ColorType.NORMAL ? findSimilar(database, bucket, input, config, now) : null;
                    // Ratios fall back to 0 when the fingerprint has no pixel hash.
                    int blackPercent = input.pixelHash == null ? 0 : input.pixelHash.getBlackPercent();
                    int whitePercent = input.pixelHash == null ? 0 : input.pixelHash.getWhitePercent();
                    UploadRecord record;
                    String path = "";
                    // A match turns this into a reference record: no file is written, path stays
                    // empty, and the record carries the earlier screenshot's id and md5 instead of
                    // image data.
                    if (similar != null) {
                        record = UploadRecord.create4Full(input.uuid, input.md5, similar.screenshotId, similar.screenshotMd5, loadInfo, isMonochrome(tone), blackPercent, whitePercent);
                    } else {
                        // The file is named by the uuid; an empty returned path means the write
                        // failed, and nothing is inserted.
                        path = saveImageFile(input.uuid, input.jpeg);
                        if (TextUtils.isEmpty(path)) {
                            return new SaveResult(null, false);
                        }
                        record = UploadRecord.createFull(input.uuid, input.md5, input.base64, loadInfo, isMonochrome(tone), blackPercent, whitePercent);
                    }
                    // Trimming runs after the insert, so the cap counts the new row. Example: with
                    // maxConcurrent 50 and 50 image rows already stored, a new full save makes 51,
                    // and the oldest one and its file are removed.
                    insertMaterial(database, record, bucket, input, path, tone, now);
                    insertUploadRecord(database, record, now);
                    trimOldMaterials(database, config, now);
                    return new SaveResult(record, true);

            }
            return new SaveResult(null, false);
        }
    }

    /**
     * A missing column and a NULL value both come back as an empty string, so callers cannot
     * distinguish them from a stored empty value.
     */
    public final String readString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return (index < 0 || cursor.isNull(index)) ? emptyString : cursor.getString(index);
    }

    /**
     * Writes to images/<id>.jpg, replacing any file with the same id, and returns its absolute
     * path. It returns an empty string on failure; a failed mkdirs shows up as a failure to open
     * the stream.
     */
    public final String saveImageFile(String id, byte[] data) {
        File imagesDir = new File(materialDir(), imagesDirName);
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }
        File file = new File(imagesDir, id + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return file.getAbsolutePath();
        } catch (Throwable e) {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                }
            }
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    // Drops queued rows that lack a load id or timestamp, together with their stored materials
    public final void cleanUnuploaded(SQLiteDatabase database) {
        // Screenshot ids are collected before the queue rows are deleted, because once those rows
        // are gone the matching material rows could no longer be found. Any failure is swallowed,
        // and since openDatabase runs this on every fresh open, the next open retries it.
        try {
            List<String> ids = listUnuploadedIds(database);
            if (!ids.isEmpty()) {
                // Goes through deleteMaterials so the image files of those rows are removed along
                // with the rows.
                deleteMaterials(database, screenshotIdInClause(ids.size()), toArray(ids));
            }
            database.delete(uploadQueueTable, unuploadedWhereClause, emptyPair());
        } catch (Throwable e) {

        }
    }

    /**
     * Runs two passes: first, expiry removes rows older than now minus expirySeconds, for example
     * now=100,000,000 ms with 3600 s gives a cutoff of 96,400,000; second, a count cap keeps only
     * the newest maxConcurrent image-backed rows. A maxConcurrent of 0 or less disables only the
     * cap.
     */
    public final void trimOldMaterials(SQLiteDatabase database, ReportConfig config, long now) {
        deleteMaterials(database, createdBeforeWhere, new String[]{String.valueOf(now - config.expirySeconds * 1000L)});
        if (config.maxConcurrent <= 0) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(overflowSelectSql, offsetArgs(config.maxConcurrent));
            while (cursor.moveToNext()) {
                // The file is removed before its row, so the path is still available to read.
                deleteFile(readString(cursor, imagePathColumn));
                database.delete(materialsTable, idWhereClause, new String[]{String.valueOf(cursor.getLong(columnIndexOf(cursor, idColumn)))});
            }
        } catch (Throwable e) {

        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Only guards against null; an exception thrown by close is not caught here.
     */
    public final void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Empty paths, which reference rows carry, are skipped. Errors and the result of delete are
     * ignored, so the row is removed even if the file stays.
     */
    public final void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Runs the same where clause twice, first to find and delete each matching row's image file
     * and then to delete the rows. It returns the number of rows deleted, or 0 on failure.
     */
    public final int deleteMaterials(SQLiteDatabase database, String where, String[] args) {
        Cursor cursor = null;
        try {
            cursor = database.query(materialsTable, pathColumns, where, args, null, null, null);
            while (cursor.moveToNext()) {
                deleteFile(readString(cursor, imagePathColumn));
            }
            return database.delete(materialsTable, where, args);
        } catch (Throwable e) {

        } finally {
            closeQuietly(cursor);
        }
        return 0;
    }

    // Adds any columns missing from an older schema of the table
    public final void ensureColumns(SQLiteDatabase database, String table, ColumnDef[] defs) {
        // If the table_info read fails, the set stays empty and an ALTER is attempted for every
        // definition. ALTER failures are not caught here and propagate out of openDatabase.
        Set<String> existing = new LinkedHashSet();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null);
            while (cursor.moveToNext()) {
                existing.add(readString(cursor, "name"));
            }
        } catch (Throwable ignored) {
        } finally {
            closeQuietly(cursor);
        }
        for (ColumnDef def : defs) {
            if (!existing.contains(def.name)) {
                database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + def.name + " " + def.definition);
            }
        }
    }

    /**
     * Returns the newest image-backed, unexpired row in the bucket with the current hash version
     * and the same md5. It returns null when the md5 is empty or the query fails, which sends
     * findSimilar on to the hash scan.
     */
    public final ScreenshotKey findExactMatch(SQLiteDatabase database, String bucket, FingerprintResult input, long expiredAt) {
        if (TextUtils.isEmpty(input.md5)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(materialsTable, md5Columns, md5WhereClause, md5Args(bucket, expiredAt, input.md5), null, null, timestampDescOrder, "1");
            if (cursor.moveToFirst()) {
                return new ScreenshotKey(readString(cursor, screenshotIdColumn), readString(cursor, screenshotMd5Column));
            }
            return null;
        } catch (Throwable e) {

        } finally {
            closeQuietly(cursor);
        }

        return null;
    }

    // Returns the exact md5 match if any, otherwise the best-scoring similar material in the bucket
    public final ScreenshotKey findSimilar(SQLiteDatabase database, String bucket, FingerprintResult input, ReportConfig config, long now) {
        // The cutoff uses the same formula as trimOldMaterials, so candidates and surviving rows
        // cover the same window.
        long expiredAt = now - config.expirySeconds * 1000L;
        ScreenshotKey exactMatch = findExactMatch(database, bucket, input, expiredAt);
        if (exactMatch != null) {
            return exactMatch;
        }
        Cursor cursor = null;
        try {
            // The scan has no row limit; every qualifying row in the bucket is compared, so its
            // cost is bounded only by the expiry and overflow trimming.
            cursor = database.query(materialsTable, similarityColumns, similarityWhereClause, similarityArgs(bucket, expiredAt), null, null, timestampDescOrder);
            ImageMatcher.HashResult bestMatch = null;
            ScreenshotKey bestKey = null;
            while (cursor.moveToNext()) {
                byte[] candidateDhash = cursor.getBlob(columnIndexOf(cursor, "dhash"));
                long candidatePhash = cursor.getLong(columnIndexOf(cursor, phashColumn));
                byte[] candidateColorHistogram = cursor.getBlob(columnIndexOf(cursor, colorHistogramColumn));
                byte[] candidateRegionDhash = cursor.getBlob(columnIndexOf(cursor, regionDhashColumn));
                int candidateAspect = cursor.getInt(columnIndexOf(cursor, aspectColumn));
                // Each stored column is paired with the input getter that insertMaterial writes
                // into it: dhash with getGrayHash, phash with averageHash, region_dhash with
                // getDctHash, color_histogram with getPixels, and aspect with dimensionCode.
                // Changing one side without the other breaks matching.
                ImageMatcher.HashResult result = ImageMatcher.compare(candidateDhash, input.getGrayHash(), candidatePhash, input.averageHash, candidateRegionDhash, input.getDctHash(), candidateColorHistogram, input.getPixels(), candidateAspect, input.dimensionCode, config.quality);
                // The strict comparison keeps the earlier row on equal scores, and because rows
                // come newest first, the newest of equally good matches wins.
                if (result.matched && (bestMatch == null || result.combined > bestMatch.combined)) {
                    bestMatch = result;
                    bestKey = new ScreenshotKey(readString(cursor, screenshotIdColumn), readString(cursor, screenshotMd5Column));
                }
            }
            // bestKey is set only together with bestMatch, so a scan with no matched candidate
            // returns null.
            return bestMatch != null ? bestKey : null;
        } catch (Throwable ignored) {
        } finally {
            closeQuietly(cursor);
        }
        return null;
    }

    /**
     * Takes no lock itself and relies on the synchronized callers. The order of setup matters:
     * tables must exist before they are migrated, cleanUnuploaded needs load_id and timestamp to
     * exist, and the indexes need hash_version, which older tables gain only through
     * ensureColumns.
     */
    public final SQLiteDatabase openDatabase() {
        if (database != null && database.isOpen()) {
            return database;
        }
        File dir = materialDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Creates the file if it is absent; the directory is created first because opening would
        // otherwise fail.
        database = SQLiteDatabase.openOrCreateDatabase(new File(dir, databaseFileName), null);
        database.execSQL(materialsTableSql());
        database.execSQL(uploadQueueTableSql());
        ensureColumns(database, materialsTable, materialColumnDefs);
        ensureColumns(database, uploadQueueTable, uploadQueueColumnDefs);
        cleanUnuploaded(database);
        for (String sql : indexSqls()) {
            database.execSQL(sql);
        }
        return database;
    }

    /**
     * The record fields written to the four screenshot columns are the same ones
     * insertUploadRecord writes, so a material row and its queue row share screenshot_id and
     * same_screenshot_id, which is what deleteMaterialsFor relies on.
     */
    public final void insertMaterial(SQLiteDatabase database, UploadRecord record, String bucket, FingerprintResult input, String imagePath, ColorType tone, long now) {
        ContentValues values = new ContentValues();
        values.put(screenshotIdColumn, record.placementId);
        values.put(screenshotMd5Column, record.channelId);
        values.put(sameScreenshotIdColumn, record.payload);
        values.put(sameScreenshotMd5Column, record.extras);
        values.put(channelIdColumn, record.config.channelId);
        values.put(adTypeColumn, record.config.adType);
        values.put(bucketColumn, bucket);
        values.put(hashVersionColumn, hashVersion);
        values.put("dhash", input.getGrayHash());
        values.put(phashColumn, input.averageHash);
        values.put(colorHistogramColumn, input.getPixels());
        values.put(regionDhashColumn, input.getDctHash());
        values.put(imageWidthColumn, input.width);
        values.put(imageHeightColumn, input.height);
        values.put(aspectColumn, input.dimensionCode);
        values.put(createdAtColumn, Long.valueOf(now));
        // Empty for reference records, which keeps those rows out of both matching queries and out
        // of the overflow cap.
        values.put(imagePathColumn, imagePath);
        // The enum name is stored, so renaming a ColorType constant changes what new rows hold.
        values.put(bwTypeColumn, tone.name());
        database.insert(materialsTable, null, values);
    }

    /**
     * Holds every field readUploadRecord later reads back, and the two must stay aligned column
     * for column.
     */
    public final void insertUploadRecord(SQLiteDatabase database, UploadRecord record, long now) {
        ContentValues values = new ContentValues();
        values.put(screenshotIdColumn, record.placementId);
        values.put(screenshotMd5Column, record.channelId);
        // loadUploadBatch rebuilds a row as a reference record when this value is empty and
        // same_screenshot_id is set.
        values.put(screenshotBase64Column, record.adnPlacementId);
        values.put(screenshotStatusColumn, record.bidType);
        values.put(blackRatioColumn, record.weight);
        values.put(whiteRatioColumn, record.percent);
        values.put(sameScreenshotIdColumn, record.payload);
        values.put(sameScreenshotMd5Column, record.extras);
        values.put(channelIdColumn, record.config.channelId);
        values.put(adTypeColumn, record.config.adType);
        values.put(appIdColumn, record.config.appId);
        values.put(loadIdColumn, record.config.loadId);
        values.put(timestampColumn, record.config.timestamp);
        values.put(filenameColumn, record.getImageUrl());
        values.put(offerIdColumn, record.config.offerId);
        values.put(aggrAppIdColumn, record.config.aggrAppId);
        values.put(placementIdColumn, record.config.placementId);
        values.put(aggrPlacementIdColumn, record.config.aggrPlacementId);
        values.put(aggrWaterfallIdColumn, record.config.aggrWaterfallId);
        values.put(aggrChannelIdColumn, record.config.getAggrChannelId());
        values.put(platformColumn, record.config.platform);
        values.put(elementAdTypeColumn, record.config.elementAdType);
        // Stored as 1 or 0; readUploadRecord treats only 1 as true.
        values.put(isNativeColumn, record.config.isNative ? 1 : 0);
        values.put(ecpmColumn, record.config.ecpm);
        values.put(subChannelIdColumn, record.config.subChannelId);
        values.put(abTestColumn, record.config.abTest);
        values.put(experimentIdColumn, record.config.experimentId);
        values.put(subExperimentIdColumn, record.config.subExperimentId);
        values.put(groupIdColumn, record.config.groupId);
        values.put(userIdColumn, record.config.userId);
        values.put(clientVersionColumn, record.config.clientVersion);
        values.put(gameVersionColumn, record.config.gameVersion);
        values.put(osColumn, record.config.os);
        values.put(uidColumn, record.config.uid);
        values.put(udidColumn, record.config.udid);
        values.put(oaidColumn, record.config.oaid);
        values.put(createdAtColumn, Long.valueOf(now));
        database.insert(uploadQueueTable, null, values);
    }

    /**
     * Like readString, a missing column and a NULL value both yield the fallback.
     */
    public final int getIntOr(Cursor cursor, String column, int fallback) {
        int index = cursor.getColumnIndex(column);
        return (index < 0 || cursor.isNull(index)) ? fallback : cursor.getInt(index);
    }

    /**
     * Returns the distinct non-empty screenshot ids of incomplete queue rows, in query order; on
     * failure it returns whatever was collected before the error.
     */
    public final List<String> listUnuploadedIds(SQLiteDatabase database) {
        Set<String> ids = new LinkedHashSet();
        Cursor cursor = null;
        try {
            cursor = database.query(uploadQueueTable, new String[]{screenshotIdColumn}, unuploadedWhereClause, emptyPair(), null, null, null);
            while (cursor.moveToNext()) {
                String id = readString(cursor, screenshotIdColumn);
                if (!TextUtils.isEmpty(id)) {
                    ids.add(id);
                }
            }
            return new ArrayList(ids);
        } catch (Throwable e) {

        } finally {
            closeQuietly(cursor);
        }
        return new ArrayList(ids);
    }

    /**
     * channel_id and ad_type are read through columnIndexOf, so a cursor lacking either throws,
     * while every other field tolerates a missing column. The os value falls back to 2 when it is
     * NULL or missing.
     */
    public final LoadInfo readUploadRecord(Cursor cursor) {
        LoadInfoBuilder builder = new LoadInfoBuilder();
        builder.loadId = readString(cursor, loadIdColumn);
        builder.timestamp = readString(cursor, timestampColumn);
        builder.filename = readString(cursor, filenameColumn);
        builder.appId = readString(cursor, appIdColumn);
        builder.offerId = readString(cursor, offerIdColumn);
        builder.aggrAppId = readString(cursor, aggrAppIdColumn);
        builder.placementId = readString(cursor, placementIdColumn);
        builder.aggrPlacementId = readString(cursor, aggrPlacementIdColumn);
        builder.aggrWaterfallId = readString(cursor, aggrWaterfallIdColumn);
        builder.aggrChannelId = readString(cursor, aggrChannelIdColumn);
        builder.platform = readString(cursor, platformColumn);
        builder.elementAdType = readString(cursor, elementAdTypeColumn);
        builder.isNative = getIntOr(cursor, isNativeColumn, 0) == 1;
        builder.ecpm = readString(cursor, ecpmColumn);
        builder.channelId = cursor.getInt(columnIndexOf(cursor, channelIdColumn));
        builder.subChannelId = readString(cursor, subChannelIdColumn);
        builder.adType = cursor.getInt(columnIndexOf(cursor, adTypeColumn));
        builder.abTest = readString(cursor, abTestColumn);
        builder.experimentId = readString(cursor, experimentIdColumn);
        builder.subExperimentId = readString(cursor, subExperimentIdColumn);
        builder.groupId = readString(cursor, groupIdColumn);
        builder.userId = readString(cursor, userIdColumn);
        builder.clientVersion = readString(cursor, clientVersionColumn);
        builder.gameVersion = readString(cursor, gameVersionColumn);
        builder.os = getIntOr(cursor, osColumn, 2);
        builder.uid = readString(cursor, uidColumn);
        builder.udid = readString(cursor, udidColumn);
        builder.oaid = readString(cursor, oaidColumn);
        return new LoadInfo(builder);
    }

    /**
     * record is null exactly when saved is false in every path of saveMaterial.
     */
    public static final class SaveResult {
        public final UploadRecord record;
        public final boolean saved;

        public SaveResult(UploadRecord record, boolean saved) {
            this.record = record;
            this.saved = saved;
        }

        public UploadRecord getRecord() {
            return record;
        }

        public boolean getSaved() {
            return saved;
        }
    }

    /**
     * ids and items are parallel lists of the same length; deleteBatch deletes queue rows by ids
     * and material rows from items.
     */
    public static final class UploadBatch {
        public final List<Long> ids;
        public final List<UploadRecord> items;

        public UploadBatch(List<Long> ids, List<UploadRecord> items) {
            this.ids = ids;
            this.items = items;
        }

        public List<Long> getIds() {
            return ids;
        }

        public List<UploadRecord> getItems() {
            return items;
        }
    }

    /**
     * Identifies an earlier stored screenshot by id and md5; saveMaterial copies it into a
     * reference record.
     */
    public static final class ScreenshotKey {
        public final String screenshotId;
        public final String screenshotMd5;

        public ScreenshotKey(String screenshotId, String screenshotMd5) {
            this.screenshotId = screenshotId;
            this.screenshotMd5 = screenshotMd5;
        }
    }

    /**
     * definition is appended verbatim after the name in an ALTER TABLE ... ADD COLUMN statement.
     */
    public static final class ColumnDef {
        public final String name;
        public final String definition;

        public ColumnDef(String name, String definition) {
            this.name = name;
            this.definition = definition;
        }
    }

    public static boolean isBlank(String value) {
        // Whitespace-only strings count as non-blank.
        return value == null || value.length() == 0;
    }

    // 1 for black or white screenshots, 0 otherwise
    public static int isMonochrome(ColorType tone) {
        // The result is passed in the same argument position that loadUploadBatch fills from the
        // screenshot_status column.
        return tone == ColorType.BLACK || tone == ColorType.WHITE ? 1 : 0;
    }

    /**
     * Picks only reference records: those with a screenshot id, no image data and a
     * same-screenshot id. Duplicates are removed while first-seen order is kept, and a null list
     * gives an empty result.
     */
    public static List<String> uniqueScreenshotIds(List<UploadRecord> items) {
        Set<String> ids = new LinkedHashSet();
        if (items == null) {
            return new ArrayList(ids);
        }
        for (UploadRecord item : items) {
            if (item != null
                    && !isBlank(item.placementId)
                    && isBlank(item.adnPlacementId)
                    && !isBlank(item.payload)) {
                ids.add(item.placementId);
            }
        }
        return new ArrayList(ids);
    }

    /**
     * For count 2 this gives "screenshot_id IN (?,?) AND image_path=? AND same_screenshot_id<>?",
     * which expects the args from deleteArgs.
     */
    public static String sameScreenshotClause(int count) {
        return screenshotIdInPrefix + placeholders(count) + sameScreenshotSuffixWhere;
    }

    /**
     * For count 3 this gives "id IN (?,?,?)".
     */
    public static String idInClause(int count) {
        return idInPrefix + placeholders(count) + ")";
    }

    public static String screenshotIdInClause(int count) {
        return screenshotIdInPrefix + placeholders(count) + ")";
    }

    public static String unuploadedClause() {
        return unuploadedWhereClause;
    }

    /**
     * count 0 gives an empty string, so every caller checks for a non-empty list first to avoid
     * "IN ()".
     */
    public static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append('?');
        }
        return builder.toString();
    }

    /**
     * For ids [a, b] this returns [a, b, "", ""], filling the image_path and same_screenshot_id
     * placeholders after the ids; a null list yields just the two trailing values.
     */
    public static String[] deleteArgs(List<String> ids) {
        int size = ids == null ? 0 : ids.size();
        String[] args = new String[size + 2];
        for (int i = 0; i < size; i++) {
            args[i] = ids.get(i);
        }
        args[size] = emptyString;
        args[size + 1] = emptyString;
        return args;
    }

    /**
     * Fills the two "=?" placeholders in unuploadedWhereClause, for load_id and timestamp.
     */
    public static String[] emptyPair() {
        return new String[]{emptyString, emptyString};
    }

    /**
     * Unlike readString, a missing column throws instead of returning a default.
     */
    public static int columnIndexOf(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0) {
            throw new IllegalArgumentException("column '" + column + "' does not exist");
        }
        return index;
    }

    /**
     * The argument order follows md5WhereClause: bucket, excluded path, cutoff, version, md5. A
     * null md5 becomes an empty string so the array holds no null.
     */
    public static String[] md5Args(String bucket, long expiredAt, String md5) {
        if (md5 == null) {
            md5 = emptyString;
        }
        return new String[]{bucket, emptyString, String.valueOf(expiredAt), String.valueOf(hashVersion), md5};
    }

    /**
     * Seven arguments, in the order of the placeholders in similarityWhereClause; the last three
     * feed its typeof checks.
     */
    public static String[] similarityArgs(String bucket, long expiredAt) {
        return new String[]{bucket, emptyString, String.valueOf(expiredAt), String.valueOf(hashVersion), blobType, blobType, blobType};
    }

    /**
     * The single OFFSET argument for overflowSelectSql.
     */
    public static String[] offsetArgs(int maxConcurrent) {
        return new String[]{String.valueOf(maxConcurrent)};
    }

    /**
     * Built from the column constants; openDatabase runs this form, not the literal constant.
     */
    public static String materialsTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + materialsTable + " (" + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," + screenshotIdColumn + " TEXT," + screenshotMd5Column + " TEXT," + sameScreenshotIdColumn + " TEXT," + sameScreenshotMd5Column + " TEXT," + channelIdColumn + " INTEGER," + adTypeColumn + " INTEGER," + bucketColumn + " TEXT," + hashVersionColumn + " INTEGER," + "dhash" + " BLOB," + phashColumn + " INTEGER," + colorHistogramColumn + " BLOB," + regionDhashColumn + " BLOB," + imageWidthColumn + " INTEGER," + imageHeightColumn + " INTEGER," + aspectColumn + " INTEGER," + createdAtColumn + " INTEGER," + imagePathColumn + " TEXT," + bwTypeColumn + " TEXT)";
    }

    /**
     * Built from the column constants and run by openDatabase; createUploadQueueTableSql holds the
     * same statement as a literal.
     */
    public static String uploadQueueTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + uploadQueueTable + " (" + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," + screenshotIdColumn + " TEXT," + screenshotMd5Column + " TEXT," + screenshotBase64Column + " TEXT," + screenshotStatusColumn + " INTEGER," + blackRatioColumn + " INTEGER," + whiteRatioColumn + " INTEGER," + sameScreenshotIdColumn + " TEXT," + sameScreenshotMd5Column + " TEXT," + channelIdColumn + " INTEGER," + adTypeColumn + " INTEGER," + appIdColumn + " TEXT," + loadIdColumn + " TEXT," + timestampColumn + " TEXT," + filenameColumn + " TEXT," + offerIdColumn + " TEXT," + aggrAppIdColumn + " TEXT," + placementIdColumn + " TEXT," + aggrPlacementIdColumn + " TEXT," + aggrWaterfallIdColumn + " TEXT," + aggrChannelIdColumn + " TEXT," + platformColumn + " TEXT," + elementAdTypeColumn + " TEXT," + isNativeColumn + " INTEGER," + ecpmColumn + " TEXT," + subChannelIdColumn + " TEXT," + abTestColumn + " TEXT," + experimentIdColumn + " TEXT," + subExperimentIdColumn + " TEXT," + groupIdColumn + " TEXT," + userIdColumn + " TEXT," + clientVersionColumn + " TEXT," + gameVersionColumn + " TEXT," + osColumn + " INTEGER," + uidColumn + " TEXT," + udidColumn + " TEXT," + oaidColumn + " TEXT," + createdAtColumn + " INTEGER)";
    }

    public static String overflowSql() {
        return overflowSelectSql;
    }

    /**
     * Returns a copy, so a caller that changes the array cannot alter indexSql.
     */
    public static String[] indexSqls() {
        return indexSql.clone();
    }

    /**
     * A null list yields an empty array rather than null.
     */
    public static String[] toArray(List<String> values) {
        if (values == null) {
            return new String[0];
        }
        String[] result = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /**
     * Each Long becomes its decimal string so it can be bound as a selection argument.
     */
    public static String[] toLongStrings(List<Long> values) {
        if (values == null) {
            return new String[0];
        }
        String[] result = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            result[i] = String.valueOf(values.get(i));
        }
        return result;
    }

    /**
     * Accessor for the similarity filter that findSimilar reads directly as a constant.
     */
    public static String similarityWhere() {
        return similarityWhereClause;
    }

    /**
     * Accessor for the md5 filter that findExactMatch reads directly as a constant.
     */
    public static String md5WhereClause() {
        return md5WhereClause;
    }
}
