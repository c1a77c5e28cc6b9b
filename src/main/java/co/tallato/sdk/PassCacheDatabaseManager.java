/*
 * Keeps an encrypted on-device cache of passes and every record a pass links to, so passes can be
 * rebuilt and checked without the network. One shared instance, made by getInstance, opens the
 * database with the auth token from UserAccountDatabaseManager as its SQLCipher passphrase. Saving
 * cascades from a pass to its pass events, events, V3 data, templates, uses, rules, customers and
 * activation restrictions, storing links as CSV or JSON uuid lists; reading splits those lists and
 * looks each uuid up again. Every table replaces a row on a key clash, so each insert acts as an
 * upsert. Saving a template can start a background RxJava download of its visual template and
 * JavaScript libraries, which cancelTemplateDownloading stops.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class PassCacheDatabaseManager extends SQLiteOpenHelper {

    private static final String TAG = PassCacheDatabaseManager.class.getSimpleName();
    /**
     * Read once when the class loads. When it is higher than the version recorded in an existing
     * file, the helper calls onUpgrade with the old number; a new file goes through onCreate
     * instead.
     */
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
    /**
     * Static, so it spans every download started by getVisualPassTemplateFromApi on any call.
     * cancelTemplateDownloading clears it, which unsubscribes each held download and leaves the
     * container usable for later additions.
     */
    private static CompositeSubscription templatesDownloadSubscriptions = new CompositeSubscription();
    /**
     * File name inside the app's database directory; getSafeDb uses the same name to find and
     * delete the file when opening it fails.
     */
    private static final String DATABASE_NAME = ".d";
    /**
     * The single shared instance. Many methods call through it rather than through this; once
     * getInstance has run, both refer to the same object.
     */
    private static PassCacheDatabaseManager _mDatabaseManager;
    private static final String RECENT_PASSES_TABLE = "RecentPasses";
    private static final String CACHED_EVENTS_TABLE = "CachedEvents";
    private static final String CACHED_PASS_USES_TABLE = "CachedPassUses";
    private static final String CACHED_V3_TABLE = "CachedV3s";
    private static final String CACHED_PASS_EVENTS_TABLE = "CachedPassEvents";
    private static final String CACHED_PASS_EVENT_ATTRIBUTES_TABLE = "CachedPassEventsAttributes";
    private static final String CACHED_CUSTOMER_TABLE = "CachedCustomerTable";
    private static final String CACHED_RULES_TABLE = "CachedRules";
    private static final String CACHED_PASSES_TABLE = "CachedPasses";
    private static final String CACHED_PASS_ATTRIBUTES_TABLE = "CachedPassAttributes";
    private static final String CACHED_ACTIVATION_RESTRICTIONS_TABLE = "CachedActivationRestrictions";
    private static final String CACHED_ACTIVATION_RESTRICTIONS_V2_TABLE = "CachedActivationRestrictionsV2";
    private static final String CACHED_ACTIVATION_RESTRICTION_EXCEPTIONS_TABLE = "CachedActivationRestrictionExceptions";
    private static final String CACHED_IMAGES_TABLE = "CachedImages";
    /**
     * Passphrase for every getWritableDatabase call. It is static and overwritten from the
     * user-account store on each getInstance call, so every holder of the instance uses the most
     * recent token. Several entry points return empty results or do nothing while it is null.
     */
    private static String oauth_token;
    /**
     * Replaced on each getInstance call; used to locate the database file and to reach
     * UserAccountDatabaseManager for the API-sync flag.
     */
    private Context context;
    private static final String CACHED_HTML5_V3TEMPLATE_TABLE = "CachedTemplates";
    private static final String CACHED_VISUAL_PASS_TEMPLATES_TABLE = "CachedVisualTemplates";
    private static final String CACHED_JS_LIBRARY_TABLE = "CachedJSLibraryTable";

    //Table: RecentPasses
    private static final String RECENT_PASS_UUID = "uuid";

    //Table: CachedEvents
    private static final String EVENT_UUID = "uuid";
    /**
     * These constants are both the column names in the create statements and the keys used by
     * every read and write. Changing a value renames the column only in freshly created files,
     * because onCreate runs once per file and onUpgrade adds columns but never renames them.
     */
    private static final String EVENT_PASS_UUID = "pass_uuid";
    private static final String EVENT_NAME = "name";
    private static final String EVENT_SHORT_NAME = "short_name";
    private static final String EVENT_TYPE = "type";
    private static final String EVENT_DESCRIPTION = "description";
    private static final String EVENT_IMAGE_URL = "image_url";
    private static final String EVENT_START_DATE = "start_date";
    private static final String EVENT_END_DATE = "end_date";
    private static final String EVENT_ORGANIZATION_FULL_NAME = "organization_full_name";
    private static final String EVENT_VENUE_NAME = "venue_name";
    private static final String EVENT_VENUE_URL = "venue_url";
    /**
     * Declared TEXT but written from a boolean and read back with getInt()==1, so a stored true
     * reads as true and anything else as false.
     */
    private static final String EVENT_V3_ENABLED = "v3_enabled";
    /**
     * Comma-joined V3 uuids; getEvent splits this text and loads each V3 row by uuid.
     */
    private static final String EVENT_V3_UUID_CSV = "v3_uuid_csv";

    //Table: CachedPassUses
    private static final String USES_UUID = "uuid";
    private static final String USES_PASS_UUID = "pass_uuid";
    private static final String USES_EVENT_UUID = "event_uuid";
    private static final String USES_TIME_USED = "time_used";
    private static final String USES_EXPIRATION = "expiration";

    //Table: CachedV3s
    private static final String V3_UUID = "uuid";
    /**
     * Times in every table are strings made by ApiUtility.getSFromCalendar and parsed back by
     * getCalendarFromS, so those two must keep matching formats.
     */
    private static final String V3_TIME_START = "time_start";
    private static final String V3_TIME_END = "time_end";
    private static final String V3_ANIMATION_IMAGE_UUIDS_CSV = "animation_image_uuids_csv";
    /**
     * Parallel comma lists. getV3 parses the directions with Integer.parseInt, so each entry must
     * be a plain integer; "0,2" reads back as [0, 2].
     */
    private static final String V3_ANIMATION_DIRECTIONS_CSV = "animation_directions_csv";
    private static final String V3_COLORS_CSV = "colors_csv";

    //Table: CachedTemplates
    private static final String V3_TEMPLATE_UUID = "uuid";
    /**
     * The key of CachedTemplates, so each pass holds at most one template row and saving another
     * template for the same pass replaces it.
     */
    private static final String V3_TEMPLATE_PASS_UUID = "pass_uuid";
    private static final String V3_TEMPLATE_TIME_START = "time_start";
    private static final String V3_TEMPLATE_TIME_END = "time_end";

    //Table: CachedVisualTemplates
    private static final String VISUAL_PASS_UUID = "uuid";
    private static final String VISUAL_PASS_TITLE = "title";
    private static final String VISUAL_PASS_DESCRIPTION = "ddescription";
    private static final String VISUAL_PASS_HTML_SOURCE = "html_source";
    private static final String VISUAL_PASS_VERSION = "version";
    /**
     * Added to existing files by onUpgrade when the old version is below 311; read back as true
     * only when it reads as 1.
     */
    private static final String VISUAL_PREACTIVATION_REQUIRED = "preactivation_required";
    /**
     * JSON array text of JavaScript library uuids, written by insert(VisualPassTemplate) and
     * parsed by getVisualPassTemplate.
     */
    private static final String VISUAL_PASS_JS_LIBRARIES = "js_libraries";

    //Table: CachedJSLibraryTable
    private static final String JS_UUID = "uuid";
    private static final String JS_FILENAME = "filename";
    private static final String JS_URL = "url";
    /**
     * NULL until the library body has been fetched. getJavascriptLibrary returns null for such a
     * row, which is what makes the download step fetch it.
     */
    private static final String JS_SOURCE = "source";

    //Table: CachedPassEvents
    private static final String PASS_EVENT_UUID = "uuid";
    private static final String PASS_EVENT_EXPIRATION = "expiration";
    /**
     * When an event has no cached uses, save(PassEvent, String, String) uses this value as the
     * expiration of a synthesized use.
     */
    private static final String PASS_EVENT_DURATION_EXPIRATION = "duration_expiration";
    /**
     * Rule uuids, looked up in CachedRules when a pass event is read; a pass event without a rule
     * has an empty string written here.
     */
    private static final String PASS_EVENT_EXPIRATION_RULE_UUID = "expiration_rule_uuid";
    private static final String PASS_EVENT_WEIGHT = "weight";
    private static final String PASS_EVENT_DURATION_RULE_UUID = "duration_rule_uuid";
    private static final String PASS_EVENT_EVENT_UUID = "event_uuid";

    //Table: CachedPassEventsAttributes
    private static final String ATTRIBUTE_PASS_EVENT_ATTR_UUID = "uuid";
    private static final String ATTRIBUTE_PASS_EVENT_KEY = "key";
    private static final String ATTRIBUTE_PASS_EVENT_VALUE = "value";
    /**
     * Links an attribute to its pass event; together with the key it forms the table's unique
     * pair, so there is one value per key per pass event.
     */
    private static final String ATTRIBUTE_PASS_EVENT_UUID = "pass_event_uuid";

    //Table: CachedCustomerTable
    private static final String CUSTOMER_USER_UUID = "user_uuid";
    private static final String CUSTOMER_FULL_NAME = "full_name";
    private static final String CUSTOMER_EMAIL = "email";
    private static final String CUSTOMER_PHONE = "phone";

    //Table: CachedRules
    private static final String RULE_UUID = "uuid";
    private static final String RULE_NAME = "name";
    private static final String RULE_AFTER_VALUE = "after_value";
    private static final String RULE_AFTER_UNIT = "after_unit";
    private static final String RULE_AT_YEAR = "at_year";
    private static final String RULE_AT_MONTH = "at_month";
    private static final String RULE_AT_DAY = "at_day";
    private static final String RULE_AT_HOUR = "at_hour";
    private static final String RULE_AT_MINUTE = "at_minute";
    private static final String RULE_AT_SECOND = "at_second";
    /**
     * Holds TimeZone.getID(); reading uses TimeZone.getTimeZone, which returns GMT for an ID the
     * runtime does not recognise.
     */
    private static final String RULE_AT_TIMEZONE = "at_timezone";

    //Table: CachedPasses
    private static final String PASS_UUID = "uuid";
    private static final String PASS_TOKEN = "token";
    private static final String PASS_SERIAL = "serial";
    /**
     * Written from getStatus at the moment of saving, so it is a snapshot of that time.
     */
    private static final String PASS_STATUS = "status";
    private static final String PASS_TYPE = "type";
    private static final String PASS_LOCKED_TO_DEVICE = "locked_to_device";
    private static final String PASS_LOCKED_TO_DEVICE_MODEL = "locked_to_device_model";
    private static final String PASS_LOCKED_TO_DEVICE_NICKNAME = "locked_to_device_nickname";
    private static final String PASS_LOCKED_TO_DEVICE_EXPIRATION_TIME = "locked_to_device_expiration_time";
    /**
     * Added by the unconditional steps of onUpgrade; on files that already have it the
     * duplicate-column error is caught.
     */
    private static final String PASS_LOCKED_TO_DEVICE_APP_INSTALLATION_ID =
        "locked_to_device_app_installation_uuid";
    /**
     * Stored as 1 or 0 and read back with getInt()==1.
     */
    private static final String PASS_LOCKED_FOR_STATUS_USING = "locked_for_status_using";
    /**
     * Read with getInt, while the parent label id below is declared and read as text.
     */
    private static final String PASS_LABEL_ID = "label_id";
    private static final String PASS_LABEL_SHORT_NAME = "label_short_name";
    private static final String PASS_LABEL_NAME = "label_name";
    private static final String PASS_PARENT_LABEL_ID = "parent_label_id";
    private static final String PASS_PARENT_LABEL_SHORT_NAME = "parent_label_short_name";
    private static final String PASS_PARENT_LABEL_NAME = "parent_label_name";
    private static final String PASS_USES_COUNT = "uses_count";
    private static final String PASS_ALLOWED_USES = "allowed_uses";
    private static final String PASS_FIRST_USE = "first_use";
    private static final String PASS_EXPIRATION = "expiration";
    private static final String PASS_TIME_MODIFIED = "time_modified";
    private static final String PASS_EXPIRATION_RULE_UUID = "expiration_rule";
    private static final String PASS_PRODUCT_UUID = "product_uuid";
    private static final String PASS_PRODUCT_LABEL_NAME = "product_label_name";
    /**
     * Comma-joined enabler uuids built by hand in insert(Pass); [a, b] is written as "a,b" and
     * split back into the same two strings.
     */
    private static final String PASS_PRODUCT_ENABLERS_CSV = "product_enablers";
    /**
     * Uuids of rows in CachedActivationRestrictions; readers drop any uuid for which no row is
     * found.
     */
    private static final String PASS_PRODUCT_ACTIVATION_RESTRICTIONS_UUID_CSV =
        "product_activation_restrictions";
    /**
     * Uuids of rows in CachedActivationRestrictionsV2; onUpgrade adds this column to version 1
     * files and then sets it where it is NULL.
     */
    private static final String PASS_ACTIVATION_RESTRICTIONS_UUID_CSV = "activation_restrictions";
    private static final String PASS_INVENTORY_ITEM_STATUS = "inventory_item_status";
    /**
     * Issuer and customer both point at rows of CachedCustomerTable by user uuid.
     */
    private static final String PASS_ISSUER_UUID = "issuer";
    private static final String PASS_CUSTOMER_UUID = "customer";
    /**
     * Comma-joined pass event uuids; each is loaded with getPassEvent, and uuids with no row are
     * left out.
     */
    private static final String PASS_PASS_EVENTS_UUID_CSV = "pass_events";
    private static final String PASS_ENCRYPTED_PAYLOAD = "encrypted_payload";
    private static final String PASS_IATA_PAYLOAD = "iata_payload";
    /**
     * Filled from getFrenchParentLabelName on write and handed back to the Pass constructor as
     * translatedLabelNames on read.
     */
    private static final String PASS_FRENCH_LABEL = "translated_label_names";
    /**
     * JSON array text; readers parse it back and log, rather than fail, when the text does not
     * parse.
     */
    private static final String PASS_ALLOWED_PHOTO_STATUSES = "product_requires_photo_status";

    //Table: CachedPassAttributes
    private static final String ATTRIBUTE_PASS_KEY = "key";
    private static final String ATTRIBUTE_PASS_VALUE = "value";
    /**
     * Together with the key, the unique pair of this table, so a pass keeps one value per
     * attribute key and a re-save replaces it.
     */
    private static final String ATTRIBUTE_PASS_UUID = "pass_uuid";
    private static final String ATTRIBUTE_UUID = "uuid";

    //Table: CachedActivationRestrictions
    private static final String ACTIVATION_RESTRICTION_UUID = "uuid";
    /**
     * Written as 1 when getType() is true and 0 otherwise, then read back with getInt()==1.
     */
    private static final String ACTIVATION_RESTRICTION_TYPE = "type";
    private static final String ACTIVATION_RESTRICTION_CUTOFF_YEAR = "cutoff_year";
    private static final String ACTIVATION_RESTRICTION_CUTOFF_MONTH = "cutoff_month";
    private static final String ACTIVATION_RESTRICTION_CUTOFF_DAY = "cutoff_day";
    private static final String ACTIVATION_RESTRICTION_CUTOFF_HOUR = "cutoff_hour";
    private static final String ACTIVATION_RESTRICTION_CUTOFF_MINUTE = "cutoff_minute";
    private static final String ACTIVATION_RESTRICTION_CUTOFF_SECOND = "cutoff_second";
    /**
     * Timezone ID text; the V2 and exception tables share one constant for theirs.
     */
    private static final String ACTIVATION_RESTRICTION_CUTOFF_TIMEZONE = "cutoff_timezone";

    //Table: CachedActivationRestrictionsV2
    private static final String ACTIVATION_RESTRICTION_V2_UUID = "uuid";
    private static final String ACTIVATION_RESTRICTION_V2_START_CUTOFF_YEAR = "start_cutoff_year";
    private static final String ACTIVATION_RESTRICTION_V2_START_CUTOFF_MONTH = "start_cutoff_month";
    private static final String ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY = "start_cutoff_day";
    private static final String ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY_OF_WEEK =
        "start_cutoff_day_of_week";
    private static final String ACTIVATION_RESTRICTION_V2_START_CUTOFF_HOUR = "start_cutoff_hour";
    private static final String ACTIVATION_RESTRICTION_V2_START_CUTOFF_MINUTE = "start_cutoff_minute";
    private static final String ACTIVATION_RESTRICTION_V2_START_CUTOFF_SECOND = "start_cutoff_second";
    private static final String ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_YEAR = "stop_cutoff_year";
    private static final String ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MONTH = "stop_cutoff_month";
    private static final String ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY = "stop_cutoff_day";
    private static final String ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY_OF_WEEK =
        "stop_cutoff_day_of_week";
    private static final String ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_HOUR = "stop_cutoff_hour";
    private static final String ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MINUTE = "stop_cutoff_minute";
    private static final String ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_SECOND = "stop_cutoff_second";
    private static final String ACTIVATION_RESTRICTION_V2_CUTOFF_TIMEZONE = "cutoff_timezone";
    /**
     * onUpgrade adds this to version 2 files and sets existing rows to 0, which reads back as
     * false; new writes store 1 or 0.
     */
    private static final String ACTIVATION_RESTRICTION_V2_FIRST_ACTIVATION_ONLY =
        "first_activation_only";
    /**
     * Comma-joined exception uuids; getActivationRestrictionV2 looks each one up in
     * CachedActivationRestrictionExceptions.
     */
    private static final String ACTIVATION_RESTRICTION_V2_ACTIVATION_RESTRICTION_EXCEPTION_UUID_CSV =
        "activation_exception_restrictions";

    //Table: CachedActivationRestrictionExceptions
    private static final String ACTIVATION_RESTRICTION_EXCEPTION_ACTIVATION_RESTRICTION_UUID =
        "activation_restriction_uuid";

    //Table: CachedImages
    private static final String IMAGE_UUID = "uuid";
    /**
     * The whole image as base64 text, keyed by the uuids that V3 rows list in their animation
     * image CSV.
     */
    private static final String IMAGE_BASE64 = "base64";

    /**
     * Every create statement uses IF NOT EXISTS, so onUpgrade can run them again on files that
     * already have the table without an error.
     */
    private static final String CREATE_RECENT_PASSES_TABLE =
        "create table if not exists " + RECENT_PASSES_TABLE + " (" +
            RECENT_PASS_UUID + " TEXT PRIMARY KEY NOT NULL," +
            "UNIQUE (" + RECENT_PASS_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * Keyed by the event uuid plus the pass uuid, so one event shared by two passes is stored
     * twice, and getEvent must be given both uuids.
     */
    private static final String CREATE_CACHED_EVENTS_TABLE =
        "create table if not exists " + CACHED_EVENTS_TABLE + " (" +
            EVENT_UUID + " TEXT NOT NULL," +
            EVENT_PASS_UUID + " TEXT NOT NULL," +
            EVENT_NAME + " TEXT," +
            EVENT_SHORT_NAME + " TEXT," +
            EVENT_TYPE + " TEXT," +
            EVENT_DESCRIPTION + " TEXT," +
            EVENT_IMAGE_URL + " TEXT," +
            EVENT_START_DATE + " TEXT," +
            EVENT_END_DATE + " TEXT," +
            EVENT_ORGANIZATION_FULL_NAME + " TEXT," +
            EVENT_VENUE_NAME + " TEXT," +
            EVENT_VENUE_URL + " TEXT," +
            EVENT_V3_ENABLED + " TEXT," +
            EVENT_V3_UUID_CSV + " TEXT," +
            "PRIMARY KEY (" + EVENT_UUID + "," + EVENT_PASS_UUID + ")," +
            "UNIQUE (" + EVENT_UUID + "," + EVENT_PASS_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * Rows are keyed by use uuid alone and found by the pass and event uuid pair; writing a use
     * under a new uuid always adds a row.
     */
    private static final String CREATE_CACHED_PASS_USES_TABLE =
        "create table if not exists " + CACHED_PASS_USES_TABLE + " (" +
            USES_UUID + " TEXT PRIMARY KEY NOT NULL," +
            USES_PASS_UUID + " TEXT," +
            USES_EVENT_UUID + " TEXT," +
            USES_TIME_USED + " TEXT," +
            USES_EXPIRATION + " TEXT," +
            "UNIQUE (" + USES_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * One row per V3, with its three lists flattened into comma strings.
     */
    private static final String CREATE_CACHED_V3_TABLE =
        "create table if not exists " + CACHED_V3_TABLE + " (" +
            V3_UUID + " TEXT PRIMARY KEY NOT NULL," +
            V3_TIME_START + " TEXT," +
            V3_TIME_END + " TEXT," +
            V3_ANIMATION_IMAGE_UUIDS_CSV + " TEXT," +
            V3_ANIMATION_DIRECTIONS_CSV + " TEXT," +
            V3_COLORS_CSV + " TEXT," +
            "UNIQUE (" + V3_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * The template's own uuid is not unique here; pass_uuid is the key, which is why getV3template
     * reads a single row per pass.
     */
    private static final String CREATE_V3_TEMPLATE_TABLE =
        "create table if not exists " + CACHED_HTML5_V3TEMPLATE_TABLE + " (" +
            V3_TEMPLATE_UUID + " TEXT," +
            V3_TEMPLATE_PASS_UUID + " TEXT PRIMARY KEY NOT NULL," +
            V3_TEMPLATE_TIME_START + " TEXT," +
            V3_TEMPLATE_TIME_END + " TEXT," +
            "UNIQUE (" + V3_TEMPLATE_PASS_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * The unique clause names V3_TEMPLATE_UUID, whose value is the same column name as
     * VISUAL_PASS_UUID, so the constraint lies on this table's uuid column.
     */
    private static final String CREATE_CACHED_VISUAL_PASS_TEMPLATES_TABLE =
        "create table if not exists " + CACHED_VISUAL_PASS_TEMPLATES_TABLE + " (" +
            VISUAL_PASS_UUID + " TEXT PRIMARY KEY NOT NULL," +
            VISUAL_PASS_TITLE + " TEXT," +
            VISUAL_PASS_DESCRIPTION + " TEXT," +
            VISUAL_PASS_HTML_SOURCE + " TEXT," +
            VISUAL_PASS_VERSION + " TEXT," +
            VISUAL_PREACTIVATION_REQUIRED + " TEXT," +
            VISUAL_PASS_JS_LIBRARIES + " TEXT," +
            "UNIQUE (" + V3_TEMPLATE_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * One row per library uuid; the source column may stay NULL until the body has been
     * downloaded.
     */
    private static final String CREATE_CACHED_JS_LIBRARY_TABLE =
        "create table if not exists " + CACHED_JS_LIBRARY_TABLE + " (" +
            JS_UUID + " TEXT PRIMARY KEY NOT NULL," +
            JS_FILENAME + " TEXT," +
            JS_URL + " TEXT," +
            JS_SOURCE + " TEXT," +
            "UNIQUE (" + JS_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * Weight is the only INTEGER column; times and rule links are text.
     */
    private static final String CREATE_CACHED_PASS_EVENTS_TABLE =
        "create table if not exists " + CACHED_PASS_EVENTS_TABLE + " (" +
            PASS_EVENT_UUID + " TEXT PRIMARY KEY NOT NULL," +
            PASS_EVENT_EXPIRATION + " TEXT," +
            PASS_EVENT_DURATION_EXPIRATION + " TEXT," +
            PASS_EVENT_EXPIRATION_RULE_UUID + " TEXT," +
            PASS_EVENT_WEIGHT + " INTEGER," +
            PASS_EVENT_DURATION_RULE_UUID + " TEXT," +
            PASS_EVENT_EVENT_UUID + " TEXT," +
            "UNIQUE (" + PASS_EVENT_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * Attribute rows keyed by pass event and key; the uuid column is plain data and not part of
     * the key.
     */
    private static final String CREATE_CACHED_PASS_EVENT_ATTRIBUTES_TABLE =
        "create table if not exists " + CACHED_PASS_EVENT_ATTRIBUTES_TABLE + " (" +
            ATTRIBUTE_PASS_EVENT_KEY + " TEXT," +
            ATTRIBUTE_PASS_EVENT_VALUE + " TEXT," +
            ATTRIBUTE_PASS_EVENT_UUID + " TEXT," +
            ATTRIBUTE_PASS_EVENT_ATTR_UUID + " TEXT," +
            "PRIMARY KEY (" + ATTRIBUTE_PASS_EVENT_UUID + "," + ATTRIBUTE_PASS_EVENT_KEY + ")," +
            "UNIQUE (" + ATTRIBUTE_PASS_EVENT_UUID + "," + ATTRIBUTE_PASS_EVENT_KEY +
            ") ON CONFLICT REPLACE" +
            ");";

    /**
     * One row per user uuid, shared by every pass that names that user as issuer or customer; a
     * re-save replaces it.
     */
    private static final String CREATE_CACHED_CUSTOMER_TABLE =
        "create table if not exists " + CACHED_CUSTOMER_TABLE + " (" +
            CUSTOMER_USER_UUID + " TEXT," +
            CUSTOMER_FULL_NAME + " TEXT," +
            CUSTOMER_EMAIL + " TEXT," +
            CUSTOMER_PHONE + " TEXT," +
            "PRIMARY KEY (" + CUSTOMER_USER_UUID + ")," +
            "UNIQUE (" + CUSTOMER_USER_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * Every rule field is an integer except the name and the timezone ID.
     */
    private static final String CREATE_CACHED_RULES_TABLE =
        "create table if not exists " + CACHED_RULES_TABLE + " (" +
            RULE_UUID + " TEXT PRIMARY KEY NOT NULL," +
            RULE_NAME + " TEXT," +
            RULE_AFTER_VALUE + " INTEGER," +
            RULE_AFTER_UNIT + " INTEGER," +
            RULE_AT_YEAR + " INTEGER," +
            RULE_AT_MONTH + " INTEGER," +
            RULE_AT_DAY + " INTEGER," +
            RULE_AT_HOUR + " INTEGER," +
            RULE_AT_MINUTE + " INTEGER," +
            RULE_AT_SECOND + " INTEGER," +
            RULE_AT_TIMEZONE + " TEXT," +
            "UNIQUE (" + RULE_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * One row per pass; nested objects live in their own tables and are linked from here by uuid
     * or by uuid lists.
     */
    private static final String CREATE_CACHED_PASSES_TABLE =
        "create table if not exists " + CACHED_PASSES_TABLE + " (" +
            PASS_UUID + " TEXT PRIMARY KEY NOT NULL," +
            PASS_TOKEN + " TEXT," +
            PASS_SERIAL + " TEXT," +
            PASS_STATUS + " TEXT," +
            PASS_TYPE + " TEXT," +
            PASS_LOCKED_TO_DEVICE + " TEXT," +
            PASS_LOCKED_TO_DEVICE_MODEL + " TEXT," +
            PASS_LOCKED_TO_DEVICE_NICKNAME + " TEXT," +
            PASS_LOCKED_TO_DEVICE_EXPIRATION_TIME + " TEXT," +
            PASS_LOCKED_TO_DEVICE_APP_INSTALLATION_ID + " TEXT," +
            PASS_LOCKED_FOR_STATUS_USING + " TEXT," +
            PASS_LABEL_ID + " INTEGER," +
            PASS_LABEL_SHORT_NAME + " TEXT," +
            PASS_LABEL_NAME + " TEXT," +
            PASS_PARENT_LABEL_ID + " TEXT," +
            PASS_PARENT_LABEL_SHORT_NAME + " TEXT," +
            PASS_PARENT_LABEL_NAME + " TEXT," +
            PASS_USES_COUNT + " INTEGER," +
            PASS_ALLOWED_USES + " INTEGER," +
            PASS_FIRST_USE + " TEXT," +
            PASS_EXPIRATION + " TEXT," +
            PASS_TIME_MODIFIED + " TEXT," +
            PASS_EXPIRATION_RULE_UUID + " TEXT," +
            PASS_PRODUCT_UUID + " TEXT," +
            PASS_PRODUCT_LABEL_NAME + " TEXT," +
            PASS_PRODUCT_ENABLERS_CSV + " TEXT," +
            PASS_PRODUCT_ACTIVATION_RESTRICTIONS_UUID_CSV + " TEXT," +
            PASS_ACTIVATION_RESTRICTIONS_UUID_CSV + " TEXT," +
            PASS_INVENTORY_ITEM_STATUS + " TEXT," +
            PASS_ISSUER_UUID + " TEXT," +
            PASS_CUSTOMER_UUID + " TEXT," +
            PASS_PASS_EVENTS_UUID_CSV + " TEXT," +
            PASS_ENCRYPTED_PAYLOAD + " TEXT," +
            PASS_IATA_PAYLOAD + " TEXT," +
            PASS_FRENCH_LABEL + " TEXT," +
            PASS_ALLOWED_PHOTO_STATUSES + " TEXT," +
            "UNIQUE (" + PASS_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * Attribute rows keyed by pass and key; in the shown code, deleting passes removes nothing
     * from this table.
     */
    private static final String CREATE_CACHED_PASS_ATTRIBUTES_TABLE =
        "create table if not exists " + CACHED_PASS_ATTRIBUTES_TABLE + " (" +
            ATTRIBUTE_PASS_KEY + " TEXT," +
            ATTRIBUTE_PASS_VALUE + " TEXT," +
            ATTRIBUTE_UUID + " TEXT," +
            ATTRIBUTE_PASS_UUID + " TEXT," +
            "PRIMARY KEY (" + ATTRIBUTE_PASS_UUID + "," + ATTRIBUTE_PASS_KEY + ")," +
            "UNIQUE (" + ATTRIBUTE_PASS_UUID + "," + ATTRIBUTE_PASS_KEY + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * The single-cutoff restriction form, read by getActivationRestriction.
     */
    private static final String CREATE_CACHED_ACTIVATION_RESTRICTIONS_TABLE =
        "create table if not exists " + CACHED_ACTIVATION_RESTRICTIONS_TABLE + " (" +
            ACTIVATION_RESTRICTION_UUID + " TEXT PRIMARY KEY NOT NULL," +
            ACTIVATION_RESTRICTION_TYPE + " TEXT," +
            ACTIVATION_RESTRICTION_CUTOFF_YEAR + " INTEGER," +
            ACTIVATION_RESTRICTION_CUTOFF_MONTH + " INTEGER," +
            ACTIVATION_RESTRICTION_CUTOFF_DAY + " INTEGER," +
            ACTIVATION_RESTRICTION_CUTOFF_HOUR + " INTEGER," +
            ACTIVATION_RESTRICTION_CUTOFF_MINUTE + " INTEGER," +
            ACTIVATION_RESTRICTION_CUTOFF_SECOND + " INTEGER," +
            ACTIVATION_RESTRICTION_CUTOFF_TIMEZONE + " TEXT," +
            "UNIQUE (" + ACTIVATION_RESTRICTION_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * Start and stop cutoffs split into separate fields, plus the flag and the CSV of exception
     * uuids.
     */
    private static final String CREATE_CACHED_ACTIVATION_RESTRICTIONS_V2_TABLE =
        "create table if not exists " + CACHED_ACTIVATION_RESTRICTIONS_V2_TABLE + " (" +
            ACTIVATION_RESTRICTION_V2_UUID + " TEXT PRIMARY KEY NOT NULL," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_YEAR + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_MONTH + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY_OF_WEEK + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_HOUR + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_MINUTE + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_SECOND + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_YEAR + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MONTH + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY_OF_WEEK + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_HOUR + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MINUTE + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_SECOND + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_CUTOFF_TIMEZONE + " TEXT," +
            ACTIVATION_RESTRICTION_V2_FIRST_ACTIVATION_ONLY + " TEXT," +
            ACTIVATION_RESTRICTION_V2_ACTIVATION_RESTRICTION_EXCEPTION_UUID_CSV + " TEXT," +
            "UNIQUE (" + ACTIVATION_RESTRICTION_V2_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * Same columns as the V2 table except the exception CSV, which is replaced by the parent
     * restriction uuid.
     */
    private static final String CREATE_CACHED_ACTIVATION_RESTRICTION_EXCEPTIONS_TABLE =
        "create table if not exists " + CACHED_ACTIVATION_RESTRICTION_EXCEPTIONS_TABLE + " (" +
            ACTIVATION_RESTRICTION_V2_UUID + " TEXT PRIMARY KEY NOT NULL," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_YEAR + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_MONTH + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY_OF_WEEK + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_HOUR + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_MINUTE + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_SECOND + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_YEAR + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MONTH + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY_OF_WEEK + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_HOUR + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MINUTE + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_SECOND + " INTEGER," +
            ACTIVATION_RESTRICTION_V2_CUTOFF_TIMEZONE + " TEXT," +
            ACTIVATION_RESTRICTION_V2_FIRST_ACTIVATION_ONLY + " TEXT," +
            ACTIVATION_RESTRICTION_EXCEPTION_ACTIVATION_RESTRICTION_UUID + " TEXT," +
            "UNIQUE (" + ACTIVATION_RESTRICTION_V2_UUID + ") ON CONFLICT REPLACE" +
            ");";

    private static final String CREATE_CACHED_IMAGES_TABLE =
        "create table if not exists " + CACHED_IMAGES_TABLE + " (" +
            IMAGE_UUID + " TEXT PRIMARY KEY NOT NULL," +
            IMAGE_BASE64 + " TEXT," +
            "UNIQUE (" + IMAGE_UUID + ") ON CONFLICT REPLACE" +
            ");";

    /**
     * Builds the shared helper on first use, loading the native SQLCipher libraries first because
     * no encrypted database can be opened without them. Every call, including later ones, re-reads
     * the auth token and swaps in the given context, so the next database open uses the token
     * current at the latest call.
     */
    public static PassCacheDatabaseManager getInstance(Context ctx) {
        if (_mDatabaseManager == null) {
            /** Load the native libraries for db operations */
            SQLiteDatabase.loadLibs(ctx);
            _mDatabaseManager = new PassCacheDatabaseManager(ctx);
        }

        UserAccountDatabaseManager uaDb = UserAccountDatabaseManager.getInstance(ctx);
        oauth_token = uaDb.getAuthToken();

        _mDatabaseManager.context = ctx;

        return _mDatabaseManager;
    }

    /**
     * Private so that only getInstance builds it; passes no cursor factory and builds the download
     * scheduler once.
     */
    private PassCacheDatabaseManager(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        // The scheduler field is static but set here, so it exists only after the first
        // getInstance call; getVisualPassTemplateFromApi relies on it.
        THREAD_POOL_SCHEDULER = getThreadPoolScheduler();
    }

    /**
     * Runs only when the file is new and creates all seventeen tables. No table has a constraint
     * on another, so the order of these statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_RECENT_PASSES_TABLE);
        db.execSQL(CREATE_CACHED_V3_TABLE);
        db.execSQL(CREATE_CACHED_PASS_USES_TABLE);
        db.execSQL(CREATE_CACHED_EVENTS_TABLE);
        db.execSQL(CREATE_CACHED_PASS_EVENTS_TABLE);
        db.execSQL(CREATE_CACHED_PASS_EVENT_ATTRIBUTES_TABLE);
        db.execSQL(CREATE_CACHED_CUSTOMER_TABLE);
        db.execSQL(CREATE_CACHED_RULES_TABLE);
        db.execSQL(CREATE_CACHED_PASSES_TABLE);
        db.execSQL(CREATE_CACHED_PASS_ATTRIBUTES_TABLE);
        db.execSQL(CREATE_CACHED_ACTIVATION_RESTRICTIONS_TABLE);
        db.execSQL(CREATE_CACHED_ACTIVATION_RESTRICTIONS_V2_TABLE);
        db.execSQL(CREATE_CACHED_ACTIVATION_RESTRICTION_EXCEPTIONS_TABLE);
        db.execSQL(CREATE_CACHED_IMAGES_TABLE);
        db.execSQL(CREATE_V3_TEMPLATE_TABLE);
        db.execSQL(CREATE_CACHED_VISUAL_PASS_TEMPLATES_TABLE);
        db.execSQL(CREATE_CACHED_JS_LIBRARY_TABLE);
    }

    /**
     * Migrations keyed on the old version. The exact-version blocks add what those versions
     * lacked, and the trailing try blocks run on every upgrade, relying on a caught error when a
     * column already exists and on IF NOT EXISTS for tables. A new column written in the trailing
     * pattern reaches files from any older version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both ALTERs share one try, so an error from the first, such as the column already
        // existing, also skips the second.
        if (oldVersion < 311) {
            try {
                db.execSQL(
                    "ALTER TABLE " + CACHED_VISUAL_PASS_TEMPLATES_TABLE +
                        " ADD COLUMN " + VISUAL_PREACTIVATION_REQUIRED + " TEXT"
                );
                db.execSQL(
                    "ALTER TABLE " + CACHED_PASSES_TABLE +
                        " ADD COLUMN " + PASS_TIME_MODIFIED + " TEXT"
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Version 1 files lack the V2 restriction table and the pass column that lists V2 uuids;
        // after adding the column, rows where it is NULL are updated.
        if (oldVersion == 1) {
            db.execSQL(CREATE_CACHED_ACTIVATION_RESTRICTIONS_V2_TABLE);
            db.execSQL(
                "ALTER TABLE " + CACHED_PASSES_TABLE +
                    " ADD COLUMN " + PASS_ACTIVATION_RESTRICTIONS_UUID_CSV + " TEXT"
            );
            db.execSQL(
                "UPDATE " + CACHED_PASSES_TABLE + " SET " + PASS_ACTIVATION_RESTRICTIONS_UUID_CSV +
                    " = \"\" WHERE " + PASS_ACTIVATION_RESTRICTIONS_UUID_CSV + " IS NULL"
            );
        }
        // The table the step above creates already has the columns the next two steps add.
        if (oldVersion == 2) {
            // Version 2 files get the first-activation flag, and existing rows are then set to 0
            // wherever the new column is NULL.
            db.execSQL(
                "ALTER TABLE " + CACHED_ACTIVATION_RESTRICTIONS_V2_TABLE +
                    " ADD COLUMN " + ACTIVATION_RESTRICTION_V2_FIRST_ACTIVATION_ONLY + " TEXT"
            );
            db.execSQL(
                "UPDATE " + CACHED_ACTIVATION_RESTRICTIONS_V2_TABLE + " SET " +
                    ACTIVATION_RESTRICTION_V2_FIRST_ACTIVATION_ONLY + " = 0 WHERE " +
                    ACTIVATION_RESTRICTION_V2_FIRST_ACTIVATION_ONLY + " IS NULL"
            );
        }
        // Files from version 2 or 3 both lack the exception CSV column, so both get it here.
        if (oldVersion == 2 || oldVersion == 3) {
            db.execSQL(
                "ALTER TABLE " + CACHED_ACTIVATION_RESTRICTIONS_V2_TABLE +
                    " ADD COLUMN " + ACTIVATION_RESTRICTION_V2_ACTIVATION_RESTRICTION_EXCEPTION_UUID_CSV +
                    " TEXT"
            );
            db.execSQL(
                "UPDATE " + CACHED_ACTIVATION_RESTRICTIONS_V2_TABLE + " SET " +
                    ACTIVATION_RESTRICTION_V2_ACTIVATION_RESTRICTION_EXCEPTION_UUID_CSV +
                    " = \"\" WHERE " +
                    ACTIVATION_RESTRICTION_V2_ACTIVATION_RESTRICTION_EXCEPTION_UUID_CSV +
                    " IS NULL"
            );
        }
        // From here on each block runs on every upgrade; an ALTER throws when its column exists,
        // the catch absorbs it, and the remaining steps still run.
        try {
            db.execSQL(
                "ALTER TABLE " + CACHED_PASSES_TABLE + " ADD COLUMN " +
                    PASS_LOCKED_TO_DEVICE_APP_INSTALLATION_ID +
                    " TEXT"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            db.execSQL(
                "ALTER TABLE " + CACHED_PASSES_TABLE + " ADD COLUMN " +
                    PASS_IATA_PAYLOAD + " TEXT"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            db.execSQL(
                "ALTER TABLE " + CACHED_PASSES_TABLE + " ADD COLUMN " +
                    PASS_FRENCH_LABEL + " TEXT"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            db.execSQL(
                "ALTER TABLE " + CACHED_PASS_ATTRIBUTES_TABLE + " ADD COLUMN " +
                    ATTRIBUTE_UUID + " TEXT"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ATTRIBUTE_UUID has the same value as the uuid column the pass event attribute table
        // already declares, so on files built by the current create statement this ALTER throws
        // and is absorbed.
        try {
            db.execSQL(
                "ALTER TABLE " + CACHED_PASS_EVENT_ATTRIBUTES_TABLE + " ADD COLUMN " +
                    ATTRIBUTE_UUID + " TEXT"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // CREATE statements with IF NOT EXISTS, so these do nothing where the table exists; the
        // catch covers any other error.
        try {
            db.execSQL(CREATE_V3_TEMPLATE_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            db.execSQL(CREATE_CACHED_VISUAL_PASS_TEMPLATES_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            db.execSQL(CREATE_CACHED_JS_LIBRARY_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            db.execSQL(
                "ALTER TABLE " + CACHED_PASSES_TABLE + " ADD COLUMN " +
                    PASS_ALLOWED_PHOTO_STATUSES + " TEXT"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Creates the exception table on files that do not have it yet.
            db.execSQL(CREATE_CACHED_ACTIVATION_RESTRICTION_EXCEPTIONS_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens with the token directly instead of through getSafeDb, so an open failure throws
     * instead of recreating the file. Its callers run it inside their own transaction on the
     * helper's database, so the delete is rolled back along with it.
     */
    private void deleteRecentPasses() {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        db.delete(RECENT_PASSES_TABLE, null, null);
    }

    /**
     * Returns the helper's writable database opened with the current token. If opening throws
     * SQLiteException, the file is deleted and opened again, so the helper creates an empty
     * database through onCreate and every cached row is gone; an error on the second open is not
     * caught.
     */
    private SQLiteDatabase getSafeDb() {
        SQLiteDatabase db;
        try {
            db = _mDatabaseManager.getWritableDatabase(oauth_token);
        } catch (SQLiteException e) {
            File dbFile = context.getDatabasePath(DATABASE_NAME);
            //noinspection ResultOfMethodCallIgnored
            dbFile.delete();
            db = _mDatabaseManager.getWritableDatabase(oauth_token);
        }

        return db;
    }

    /**
     * Fetch all cached passes whose UUIDs are listed in the RecentPasses table.
     * @return A Passes object containing those cached passes.
     */
    protected Passes getRecentPasses() {
        //cursor for all rows in RecentPasses table
        final SQLiteDatabase db = getSafeDb();
        // Null columns selects every column of each row, though only the uuid is read.
        Cursor cursor = db.query(RECENT_PASSES_TABLE, null, null, null, null, null, null);

        //iterate over cursor and look up each pass in the db
        ArrayList<Pass> passes = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String uuid = cursor.getString(cursor.getColumnIndex(RECENT_PASS_UUID));

                //get Pass from Passes table in database via Pass UUID (primary key)
                Pass pass = getPass(uuid);
                // A uuid without a matching cached pass is skipped, so the result can hold fewer
                // passes than the table has rows.
                if (pass != null) {
                    passes.add(pass);
                }

                //move to next pass entry in table
                cursor.moveToNext();
            } //cursor reaches end of table
        }
        cursor.close();

        // Recent passes carry no locked-pass list, so the second argument is null.
        return new Passes(passes, null);
    }

    /**
     * insert returns -1 on failure; with ON CONFLICT REPLACE an existing uuid is replaced, which
     * counts as success.
     */
    private boolean insertRecentPassEntry(String uuid) {
        SQLiteDatabase db = getSafeDb();
        ContentValues values = new ContentValues();
        values.put(RECENT_PASS_UUID, uuid);
        long id = db.insert(RECENT_PASSES_TABLE, null, values);

        if (id == -1) {
            Log.e(TAG + ".insertRecentPassEntry(String)", "failed writing RecentPass entry: " + uuid);
        }

        return id != -1;
    }

    /**
     * Replaces the recent-pass list with the uuids of the given passes in one transaction. The
     * first failed insert stops the loop and leaves the transaction unmarked, so endTransaction
     * rolls back the delete too and the previous list survives; false is returned then. An empty
     * list clears the table and returns true.
     */
    protected boolean save(Passes passes) {
        SQLiteDatabase db = getSafeDb();
        db.beginTransaction();
        deleteRecentPasses();
        boolean success = true;

        for (Pass pass : passes.getPasses()) {
            if (!(success && _mDatabaseManager.insertRecentPassEntry(pass.getUuid()))) {
                success = false;
                break;
            }
        }

        if (success) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();

        return success;
    }

    /**
     * The same replace-all pattern as save(Passes) with one uuid, so afterwards the recent list
     * holds only this pass. A null pass returns false before the database is touched.
     */
    protected boolean saveRecentPass(Pass pass) {
        if (pass == null) {
            return false;
        }

        Log.d(TAG + ".saveRecentPass(Pass)", "Saving Pass object to RecentPasses table..");
        final SQLiteDatabase db = getSafeDb();
        db.beginTransaction();
        deleteRecentPasses();
        boolean success = _mDatabaseManager.insertRecentPassEntry(pass.getUuid());
        if (success) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();

        return success;
    }

    /**
     * Clears only CachedV3s; events that still list those uuids then find no row for them.
     */
    private void deleteAllV3Data() {
        SQLiteDatabase db = getSafeDb();
        db.delete(CACHED_V3_TABLE, null, null);
    }

    /**
     * Loads one V3 by uuid, or returns null when there is no row. The three CSV columns are split
     * on commas into lists; TextUtils.split gives an empty array for empty text, so empty lists
     * read back as empty lists.
     */
    private V3 getV3(String uuid) {
        //cursor for all rows that match the V3 UUID
        SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(
            CACHED_V3_TABLE,
            new String[] {
                V3_UUID,
                V3_TIME_START,
                V3_TIME_END,
                V3_ANIMATION_IMAGE_UUIDS_CSV,
                V3_ANIMATION_DIRECTIONS_CSV,
                V3_COLORS_CSV
            },
            "uuid=?",
            new String[] { uuid },
            null,
            null,
            null
        );

        V3 v3 = null;
        if (cursor.moveToFirst()) {
            String v3uuid = cursor.getString(cursor.getColumnIndex(V3_UUID));
            Calendar startCal = ApiUtility.getCalendarFromS(
                cursor.getString(cursor.getColumnIndex(V3_TIME_START)));
            Calendar endCal = ApiUtility.getCalendarFromS(
                cursor.getString(cursor.getColumnIndex(V3_TIME_END)));

            String[] v3_animation_image_uuid_array = TextUtils.split(
                cursor.getString(cursor.getColumnIndex(V3_ANIMATION_IMAGE_UUIDS_CSV)),
                ",");
            ArrayList<String> v3ImageUuids = new ArrayList<>();
            for (int i = 0; i < v3_animation_image_uuid_array.length; ++i) {
                v3ImageUuids.add(v3_animation_image_uuid_array[i]);
            }

            String[] v3dirArray = TextUtils.split(
                cursor.getString(cursor.getColumnIndex(V3_ANIMATION_DIRECTIONS_CSV)),
                ",");
            ArrayList<Integer> v3dirs = new ArrayList<>();
            for (int i = 0; i < v3dirArray.length; ++i) {
                // Each direction must parse as an int; "1,3" yields [1, 3], while a non-numeric
                // entry throws NumberFormatException out of this method.
                v3dirs.add(Integer.parseInt(v3dirArray[i]));
            }

            String[] colorsArray = TextUtils.split(
                cursor.getString(cursor.getColumnIndex(V3_COLORS_CSV)),
                ",");
            ArrayList<String> colors = new ArrayList<>();
            for (int i = 0; i < colorsArray.length; ++i) {
                colors.add(colorsArray[i]);
            }

            v3 = new V3(v3uuid, startCal, endCal, v3ImageUuids, v3dirs, colors);
        }
        cursor.close();

        return v3;
    }

    /**
     * Upserts the V3 row, writing the times through getSFromCalendar and the lists through the
     * V3's own CSV getters, which getV3 later splits on commas.
     */
    private boolean insert(V3 v3) {
        SQLiteDatabase db = getSafeDb();

        ContentValues values = new ContentValues();
        values.put(V3_UUID, v3.getUuid());
        values.put(V3_TIME_START, ApiUtility.getSFromCalendar(v3.getTimeStart()));
        values.put(V3_TIME_END, ApiUtility.getSFromCalendar(v3.getTimeEnd()));
        values.put(V3_ANIMATION_IMAGE_UUIDS_CSV, v3.getAnimationImageUuidsCsv());
        values.put(V3_ANIMATION_DIRECTIONS_CSV, v3.getAnimationDirectionsCsv());
        values.put(V3_COLORS_CSV, v3.getColorsCsv());
        long id = db.insert(CACHED_V3_TABLE, null, values);

        if (id == -1) {
            Log.e(TAG + ".insert(V3)", "failed writing V3: " + v3.getUuid());
        }

        return id != -1;
    }

    protected boolean save(V3 v3) {
        return _mDatabaseManager.insert(v3);
    }

    private void deleteAllPassUseData() {
        SQLiteDatabase db = getSafeDb();
        db.delete(CACHED_PASS_USES_TABLE, null, null);
    }

    /**
     * Collects every cached use recorded for this pass and event pair, in cursor order; the result
     * is an empty list, never null, when there are none.
     */
    private ArrayList<PassUse> getPassUses(String passUuid, String eventUuid) {
        SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(
            CACHED_PASS_USES_TABLE,
            new String[] { USES_UUID, USES_PASS_UUID, USES_EVENT_UUID, USES_TIME_USED, USES_EXPIRATION },
            "pass_uuid=? AND event_uuid=?",
            new String[] { passUuid, eventUuid },
            null,
            null,
            null
        );
        ArrayList<PassUse> passUses = new ArrayList<>();

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String uuid = cursor.getString(cursor.getColumnIndex(USES_UUID));
                Calendar timeUsedCal = ApiUtility.getCalendarFromS(
                    cursor.getString(cursor.getColumnIndex(USES_TIME_USED)));
                Calendar expirationCal = ApiUtility.getCalendarFromS(
                    cursor.getString(cursor.getColumnIndex(USES_EXPIRATION)));

                PassUse p = new PassUse(uuid, timeUsedCal, expirationCal);
                passUses.add(p);

                cursor.moveToNext();
            }
        }
        cursor.close();

        return passUses;
    }

    /**
     * Upserts one use under its own uuid, with the given pass and event uuids stored as the pair
     * that getPassUses searches by.
     */
    private boolean insert(PassUse passUse, String passUuid, String eventUuid) {
        SQLiteDatabase db = getSafeDb();

        ContentValues values = new ContentValues();
        values.put(USES_UUID, passUse.getUuid());
        values.put(USES_PASS_UUID, passUuid);
        values.put(USES_EVENT_UUID, eventUuid);
        values.put(USES_TIME_USED, ApiUtility.getSFromCalendar(passUse.getTimeUsed()));
        values.put(USES_EXPIRATION, ApiUtility.getSFromCalendar(passUse.getExpiration()));
        long id = db.insert(CACHED_PASS_USES_TABLE, null, values);

        if (id == -1) {
            Log.e(TAG + ".insert(PassUse, String, String)",
                "failed writing PassUse: " + passUse.getUuid());
        }

        return id != -1;
    }

    protected boolean save(PassUse passUse, String passUuid, String eventUuid) {
        return _mDatabaseManager.insert(passUse, passUuid, eventUuid);
    }

    private void deleteAllEventData() {
        SQLiteDatabase db = getSafeDb();
        db.delete(CACHED_EVENTS_TABLE, null, null);
    }

    /**
     * Rebuilds the event cached for this pass, or returns null when no row exists for the pair.
     * Its V3s come from the CSV column, its templates from the pass uuid and its uses from the
     * pass and event uuids, so all of them must have been saved under the same pass.
     */
    private Event getEvent(String eventUuid, String passUuid) {
        //cursor for all rows that match the Event UUID and Pass UUID
        SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(
            CACHED_EVENTS_TABLE,
            new String[] {
                EVENT_UUID,
                EVENT_PASS_UUID,
                EVENT_NAME,
                EVENT_SHORT_NAME,
                EVENT_TYPE,
                EVENT_DESCRIPTION,
                EVENT_IMAGE_URL,
                EVENT_START_DATE,
                EVENT_END_DATE,
                EVENT_ORGANIZATION_FULL_NAME,
                EVENT_VENUE_NAME,
                EVENT_VENUE_URL,
                EVENT_V3_ENABLED,
                EVENT_V3_UUID_CSV
            },
            "uuid=? AND pass_uuid=?",
            new String[] { eventUuid, passUuid },
            null,
            null,
            null
        );

        Event event = null;
        if (cursor.moveToFirst()) {
            String eUuid = cursor.getString(cursor.getColumnIndex(EVENT_UUID));
            String name = cursor.getString(cursor.getColumnIndex(EVENT_NAME));
            String shortName = cursor.getString(cursor.getColumnIndex(EVENT_SHORT_NAME));
            String type = cursor.getString(cursor.getColumnIndex(EVENT_TYPE));
            String description = cursor.getString(cursor.getColumnIndex(EVENT_DESCRIPTION));
            String imageUrl = cursor.getString(cursor.getColumnIndex(EVENT_IMAGE_URL));
            Calendar startDate = ApiUtility.getCalendarFromS(
                cursor.getString(cursor.getColumnIndex(EVENT_START_DATE)));
            Calendar endDate = ApiUtility.getCalendarFromS(
                cursor.getString(cursor.getColumnIndex(EVENT_END_DATE)));
            String organizationFullName = cursor.getString(
                cursor.getColumnIndex(EVENT_ORGANIZATION_FULL_NAME));
            String venueName = cursor.getString(cursor.getColumnIndex(EVENT_VENUE_NAME));
            String venueUrl = cursor.getString(cursor.getColumnIndex(EVENT_VENUE_URL));
            // The column was written from a boolean, which reads back as 1 when it was true.
            boolean v3Enabled = cursor.getInt(cursor.getColumnIndex(EVENT_V3_ENABLED)) == 1;

            String eventV3UuidsCsv = cursor.getString(cursor.getColumnIndex(EVENT_V3_UUID_CSV));
            ArrayList<V3> eventV3s = new ArrayList<>();
            String[] v3uuids = TextUtils.split(eventV3UuidsCsv, ",");
            // A lookup that finds no row adds null here; unlike the restriction loops elsewhere,
            // nothing filters these out.
            for (String v3uuid : v3uuids) {
                eventV3s.add(getV3(v3uuid));
            }
            // Templates are keyed by pass, not by event, so every event of one pass gets the same
            // template list.
            ArrayList<V3template> v3templates = getV3template(passUuid);
            ArrayList<PassUse> passUses = getPassUses(passUuid, eUuid);

            //get Event object
            event = new Event(
                eventUuid,
                name,
                shortName,
                type,
                description,
                imageUrl,
                startDate,
                endDate,
                organizationFullName,
                venueName,
                venueUrl,
                v3Enabled,
                eventV3s,
                v3templates,
                passUses
            );
        }
        cursor.close();

        return event;
    }

    /**
     * Upserts the event under the pair of its uuid and the pass uuid. A null V3 list is written as
     * an empty CSV, so getEvent's split produces no V3s for it.
     */
    private boolean insert(Event event, String passUuid) {
        String v3UuidCsv;
        if (event.getV3() != null) {
            v3UuidCsv = V3.getUuidCsvFromArray(event.getV3());
        } else {
            v3UuidCsv = "";
        }

        SQLiteDatabase db = getSafeDb();

        ContentValues values = new ContentValues();
        values.put(EVENT_UUID, event.getUuid());
        values.put(EVENT_PASS_UUID, passUuid);
        values.put(EVENT_NAME, event.getName());
        values.put(EVENT_SHORT_NAME, event.getShortName());
        values.put(EVENT_TYPE, event.getType());
        values.put(EVENT_DESCRIPTION, event.getDescription());
        values.put(EVENT_IMAGE_URL, event.getImageUrl());
        values.put(EVENT_START_DATE, ApiUtility.getSFromCalendar(event.getStartDate()));
        values.put(EVENT_END_DATE, ApiUtility.getSFromCalendar(event.getEndDate()));
        values.put(EVENT_ORGANIZATION_FULL_NAME, event.getOrganizationFullName());
        values.put(EVENT_VENUE_NAME, event.getVenueName());
        values.put(EVENT_VENUE_URL, event.getVenueUrl());
        values.put(EVENT_V3_ENABLED, event.getV3Enabled());
        values.put(EVENT_V3_UUID_CSV, v3UuidCsv);
        long id = db.insert(CACHED_EVENTS_TABLE, null, values);

        if (id == -1) {
            Log.e(TAG + ".insert(Event)", "failed writing Event: " + event.getUuid());
        }

        return id != -1L;
    }

    /**
     * Saves the pass event's event, then its V3s, templates and uses. Each later step is skipped
     * once one fails, because success is the left operand of &&. Uses are stored under
     * event.getUuid() rather than the eventUuid argument. This path needs a non-null event and a
     * non-null uses list.
     */
    protected boolean save(PassEvent passEvent, String passUuid, String eventUuid) {
        Log.d(TAG + ".save(Event)", "Saving Event: " + passEvent.getUuid() + " for pass: " + passUuid);

        Event event = passEvent.getEvent();

        boolean success = (_mDatabaseManager.insert(event, passUuid));

        if (event.getV3() != null) {
            for (V3 v3 : event.getV3()) {
                success = success && _mDatabaseManager.save(v3);
            }
        }

        if (event.getV3Templates() != null) {
            for (V3template vtemp : event.getV3Templates()) {
                Log.d(TAG, "vtemplate " + vtemp.getUuid());
                // Saving a template may start a network download of its visual template when that
                // template is not cached yet.
                success = success && _mDatabaseManager.save(vtemp, passUuid);
            }
        }

        // Uses that came with the event are saved unchanged, each under its own uuid.
        if (event.getPassUses().size() > 0) {
            for (PassUse passUse : event.getPassUses()) {
                success = success && _mDatabaseManager.save(passUse, passUuid, event.getUuid());
            }
        } else if (passEvent.getDurationExpiration() != null && event.getPassUses().size() == 0) {
            //create a passUse object
            String passUseUuid = UUID.randomUUID().toString(); //set to its own uuid
            // With no uses but a duration expiration, one use is synthesized: its time used is now
            // and its expiration is the pass event's duration expiration. The random uuid means
            // this row never replaces an earlier synthesized one.
            GregorianCalendar k = new GregorianCalendar();
            PassUse q = new PassUse(passUseUuid, k, passEvent.getDurationExpiration());
            success = success && _mDatabaseManager.save(q, passUuid, event.getUuid());
        }

        return success;
    }

    /**
     * Returns a list of at most one template, since only the first row is read and pass_uuid is
     * the table key; the list is empty when the pass has none.
     */
    protected ArrayList<V3template> getV3template(String passUuid) {
        ArrayList<V3template> v3Template = new ArrayList<>();

        SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(CACHED_HTML5_V3TEMPLATE_TABLE,
            new String[]{V3_TEMPLATE_UUID, V3_TEMPLATE_PASS_UUID, V3_TEMPLATE_TIME_START, V3_TEMPLATE_TIME_END},
            "pass_uuid=?",
            new String[]{passUuid}, null, null, null);
        if (cursor.moveToNext()) {

            String uuid = cursor.getString(cursor.getColumnIndex(V3_TEMPLATE_UUID));
            Calendar timeStart = ApiUtility.getCalendarFromS(
                cursor.getString(cursor.getColumnIndex(V3_TEMPLATE_TIME_START)));
            Calendar timeEnd = ApiUtility.getCalendarFromS(
                cursor.getString(cursor.getColumnIndex(V3_TEMPLATE_TIME_END)));
            v3Template.add(new V3template(uuid, timeStart, timeEnd));
        }

        cursor.close();
        return v3Template;
    }

    /**
     * Upserts the template row for the pass, then checks whether a visual template with the same
     * uuid is cached and, if not, starts an asynchronous download. The check runs whether or not
     * the row write succeeded; the return value reflects only the row write.
     */
    private boolean insert(V3template v3Template, String passUuid) throws JSONException {
        SQLiteDatabase db = getSafeDb();

        ContentValues values = new ContentValues();
        values.put(V3_TEMPLATE_PASS_UUID, passUuid);
        values.put(V3_TEMPLATE_UUID, v3Template.getUuid());
        values.put(V3_TEMPLATE_TIME_START, ApiUtility.getSFromCalendar(v3Template.getTime_start()));
        values.put(V3_TEMPLATE_TIME_END, ApiUtility.getSFromCalendar(v3Template.getTime_end()));

        long id = db.insert(CACHED_HTML5_V3TEMPLATE_TABLE, null, values);

        if (id != -1) {
            Log.d(TAG + ".insert(V3Template", "wrote v3template: " + v3Template.getUuid());
        } else {
            Log.e(TAG + ".insert(V3Template)", "failed writing V3Template: " + v3Template.getUuid());
        }

        if (!isVisualTemplateInDb(v3Template.getUuid())) {
            Log.d(TAG, "Calling rest client to download templates");
            getVisualPassTemplateFromApi(v3Template.getUuid());
        } else {
            Log.d(TAG, "VPT download skipped for " + v3Template.getUuid());
        }
        return id != -1;
    }

    /**
     * Starts, without blocking the caller, a chain on THREAD_POOL_SCHEDULER: fetch the visual
     * template JSON with the current token, parse and save it, then for each of its libraries
     * fetch and save the source when no copy with a source is cached. Emitted libraries are
     * ignored; errors reaching the subscriber are logged. The subscription goes into
     * templatesDownloadSubscriptions so cancelTemplateDownloading can stop it.
     */
    public void getVisualPassTemplateFromApi(String uuid) {

        Subscription subscription = RestClient.get().getVisualPassTemplates(uuid, oauth_token)
            .subscribeOn(THREAD_POOL_SCHEDULER)//Executes the download from the backend . Make sure its non blocking by using the new ThreadPoolScheduler
            .map(new Func1<ResponseBody, VisualPassTemplate>() {//Parse the JSON response to pass templates

                @Override
                public VisualPassTemplate call(ResponseBody responseBody) {
                    try {
                        // Reading the body consumes it; any parse or save error drops into the
                        // catch and this stage yields null.
                        String jsonStr = responseBody.string();
                        JSONObject jsonObject = new JSONObject(jsonStr);

                        VisualPassTemplate pt = new VisualPassTemplate(jsonObject);
                        _mDatabaseManager.save(pt);
                        return pt;

                    } catch (Exception e) {
                        Observable.error(e);
                    }

                    // A null result marks a failed parse; the filter below removes it so later
                    // stages never see it.
                    return null;
                }
            })
            .filter(new Func1<VisualPassTemplate, Boolean>() {
                @Override
                public Boolean call(VisualPassTemplate visualPassTemplate) {
                    return visualPassTemplate != null;
                }
            })
            .flatMap(new Func1<VisualPassTemplate, Observable<JavascriptLibrary>>() {
                /**
                 * <p>
                 *     Download each JavaScript library of the template that is not cached yet
                 * </p>
                 */
                @Override
                public Observable<JavascriptLibrary> call(VisualPassTemplate visualPassTemplate) {

                    // Turns the saved template into a stream of its libraries, with null entries
                    // removed before any work is done.
                    return Observable.from(visualPassTemplate.getJsLibraries())
                        .filter(new Func1<JavascriptLibrary, Boolean>() {
                            @Override
                            public Boolean call(JavascriptLibrary javascriptLibrary) {
                                return javascriptLibrary != null;
                            }
                        })
                        .observeOn(THREAD_POOL_SCHEDULER)
                        .map(new Func1<JavascriptLibrary, JavascriptLibrary>() {
                            @Override
                            public JavascriptLibrary call(JavascriptLibrary javascriptLibrary) {
                                Log.v(TAG, "Thread : " + Thread.currentThread().getName());
                                //Make sure youre not downloading the same thing twice (the template's save above
                                // already stored the library, still without its source)
                                if (getJavascriptLibrary(javascriptLibrary.getUuid()) == null) {
                                    try {
                                        //  Okhttp client
                                        OkHttpClient client = new OkHttpClient();
                                        Request request = new Request.Builder()
                                            .url(javascriptLibrary.getUrl())
                                            .build();

                                        // A blocking call on the pool thread this stage runs on.
                                        // Only a successful response stores the body as the source
                                        // and upserts the library row, replacing the copy without
                                        // a source; any exception leaves the library unchanged and
                                        // the stream carries on.
                                        Response response = client.newCall(request).execute();
                                        if (response != null && response.isSuccessful()) {
                                            javascriptLibrary.setSource(response.body().string());
                                            _mDatabaseManager.save(javascriptLibrary);
                                        }
                                    } catch (Exception e) {
                                        Observable.error(e);
                                    }
                                }

                                Log.v(TAG, "Thread : " + Thread.currentThread().getName() + " done");
                                // The library is emitted whether or not a download happened; the
                                // subscriber below does nothing with it.
                                return javascriptLibrary;
                            }
                        });

                }
            })
            .observeOn(THREAD_POOL_SCHEDULER)
            .subscribe(new Action1<JavascriptLibrary>() {
                           @Override
                           public void call(JavascriptLibrary javascriptLibrary) {
                               //Noop
                           }
                       }, new Action1<Throwable>() {
                           @Override
                           public void call(Throwable throwable) {
                               Log.e(TAG, throwable.toString());
                           }
                       }

            );
        // Kept so cancelTemplateDownloading can unsubscribe it; because the composite is static,
        // it collects subscriptions from every call.
        templatesDownloadSubscriptions.add(subscription);
    }

    /**
     * Static and assigned in the constructor, so it is null until the first getInstance call.
     */
    private static Scheduler THREAD_POOL_SCHEDULER;

    /**
     * Wraps a ThreadPoolExecutor as an Rx scheduler. The core size is processors+1 and the maximum
     * twice processors+1; on a four-processor device that is 5 and 9. The work queue has no
     * capacity limit, so tasks wait in it while the core threads are busy. Core threads do not
     * time out by default, so they stay for the life of the process; the one-minute keep-alive
     * covers only threads above the core size.
     */
    @NonNull
    private static Scheduler getThreadPoolScheduler() {
        int corePoolSize = Runtime.getRuntime().availableProcessors() + 1;
        int maxPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        long keepAliveTime = 1;
        TimeUnit unit = TimeUnit.MINUTES;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();


        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            keepAliveTime,
            unit,
            workQueue
        );
        Log.d(TAG, "Custom Thread Pool Size:  " + maxPoolSize);
        return Schedulers.from(threadPoolExecutor);
    }

    /**
     * Fetches the library's URL on the calling thread and, on a successful response, sets the
     * source and upserts the row. Network and other errors are printed, and the same object is
     * returned with its source as it was before.
     */
    protected JavascriptLibrary downloadJavascripts(JavascriptLibrary javascriptLibrary) {
        try {
            //  Okhttp client
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                .url(javascriptLibrary.getUrl())
                .build();

            Response response = null;
            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null && response.isSuccessful()) {
                javascriptLibrary.setSource(response.body().string());
                _mDatabaseManager.save(javascriptLibrary);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return javascriptLibrary;

    }

    /**
     * Returns every cached library, including rows whose source is still NULL; unlike
     * getJavascriptLibrary, no row is left out.
     */
    protected ArrayList<JavascriptLibrary> getJavascriptLibraries() {
        ArrayList<JavascriptLibrary> jslibraries = new ArrayList<>();

        SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(
            CACHED_JS_LIBRARY_TABLE,
            new String[]{JS_UUID, JS_FILENAME, JS_URL, JS_SOURCE},
            null, null, null, null, null
        );

        while (cursor.moveToNext()) {
            String uuid = cursor.getString(cursor.getColumnIndex(JS_UUID));
            String filename = cursor.getString(cursor.getColumnIndex(JS_FILENAME));
            String url = cursor.getString(cursor.getColumnIndex(JS_URL));
            String source = cursor.getString(cursor.getColumnIndex(JS_SOURCE));
            JavascriptLibrary j = new JavascriptLibrary(uuid, filename, url, source);
            jslibraries.add(j);
        }

        cursor.close();
        return jslibraries;
    }

    /**
     * Returns false only when the row write reports failure; a JSONException is printed and leaves
     * the result true.
     */
    protected boolean save(V3template v3Template, String passUuid) {
        boolean success = true;
        try {
            if (_mDatabaseManager.insert(v3Template, passUuid) == false) {
                success = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }

    private void deleteAllPassEventData() {
        SQLiteDatabase db = getSafeDb();
        db.delete(CACHED_PASS_EVENTS_TABLE, null, null);
    }

    /**
     * Rebuilds a pass event by uuid with its attributes, both rules and its event, or returns null
     * when there is no row. The event is read for the given pass uuid because events are cached
     * per pass; a rule lookup gives null when no rule row matches the stored uuid.
     */
    private PassEvent getPassEvent(String passEventUuid, String passUuid) {
        //cursor for all rows that match the PassEvent UUID
        SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(
            CACHED_PASS_EVENTS_TABLE,
            new String[] {
                PASS_EVENT_UUID,
                PASS_EVENT_EXPIRATION,
                PASS_EVENT_DURATION_EXPIRATION,
                PASS_EVENT_EXPIRATION_RULE_UUID,
                PASS_EVENT_WEIGHT,
                PASS_EVENT_DURATION_RULE_UUID,
                PASS_EVENT_EVENT_UUID
            },
            "uuid=?",
            new String[] { passEventUuid },
            null,
            null,
            null
        );

        PassEvent passEvent = null;
        if (cursor.moveToFirst()) {
            Calendar expirationCal = ApiUtility.getCalendarFromS(
                cursor.getString(cursor.getColumnIndex(PASS_EVENT_EXPIRATION)));
            Calendar durationExpirationCal = ApiUtility.getCalendarFromS(
                cursor.getString(cursor.getColumnIndex(PASS_EVENT_DURATION_EXPIRATION)));
            String expirationRuleUuid = cursor.getString(
                cursor.getColumnIndex(PASS_EVENT_EXPIRATION_RULE_UUID));
            int weight = cursor.getInt(cursor.getColumnIndex(PASS_EVENT_WEIGHT));
            String durationRuleUuid = cursor.getString(
                cursor.getColumnIndex(PASS_EVENT_DURATION_RULE_UUID));
            String eventUuid = cursor.getString(cursor.getColumnIndex(PASS_EVENT_EVENT_UUID));

            // A second cursor over the attribute table, read while the first cursor is still open.
            SQLiteDatabase db_attr = getSafeDb();
            Cursor cursor_attr = db_attr.query(CACHED_PASS_EVENT_ATTRIBUTES_TABLE,
                new String[]{ATTRIBUTE_PASS_EVENT_KEY, ATTRIBUTE_PASS_EVENT_VALUE, ATTRIBUTE_PASS_EVENT_ATTR_UUID},
                "pass_event_uuid=?",
                new String[]{passEventUuid},
                null, null, null);

            ArrayList<Attribute> attributes = new ArrayList<>();

            if (cursor_attr.moveToFirst()) {
                while (!cursor_attr.isAfterLast()) {
                    String attrKey = cursor_attr.getString(cursor_attr.getColumnIndex(ATTRIBUTE_PASS_EVENT_KEY));
                    String attrValue = cursor_attr.getString(cursor_attr.getColumnIndex(ATTRIBUTE_PASS_EVENT_VALUE));
                    String attrUuid = cursor_attr.getString(cursor_attr.getColumnIndex(ATTRIBUTE_PASS_EVENT_ATTR_UUID));

                    Attribute a = new Attribute(attrUuid, attrKey, attrValue);
                    attributes.add(a);

                    //move on to next attribute entry in table
                    cursor_attr.moveToNext();
                }
            }
            cursor_attr.close();

            TimeBasedRule expirationRule = getTimeBasedRule(expirationRuleUuid);
            TimeBasedRule durationRule = getTimeBasedRule(durationRuleUuid);
            Event event = getEvent(eventUuid, passUuid);

            //create PassEvent object
            passEvent = new PassEvent(
                passEventUuid,
                attributes,
                expirationRule,
                expirationCal,
                durationRule,
                weight,
                durationExpirationCal,
                event
            );
        }
        cursor.close();

        return passEvent;
    }

    /**
     * Writes the attributes first and then the pass event row. The attribute inserts' results are
     * not checked, so the return value reflects only the pass event row; a missing rule or event
     * is stored as an empty string.
     */
    private boolean insert(PassEvent passEvent) {
        //insert into Attributes table
        SQLiteDatabase db = getSafeDb();

        for (Attribute a : passEvent.getAttributes()) {
            ContentValues attr_values = new ContentValues();
            attr_values.put(ATTRIBUTE_PASS_EVENT_UUID, passEvent.getUuid());
            attr_values.put(ATTRIBUTE_PASS_EVENT_KEY, a.getKey());
            attr_values.put(ATTRIBUTE_PASS_EVENT_VALUE, a.getValue());
            attr_values.put(ATTRIBUTE_PASS_EVENT_ATTR_UUID, a.getUuid());
            db.insert(CACHED_PASS_EVENT_ATTRIBUTES_TABLE, null, attr_values);
        }

        //insert into PassEvents table
        ContentValues values = new ContentValues();

        String durationRuleUuid = passEvent.getDurationRule() != null ?
            passEvent.getDurationRule().getUuid() : "";
        String expirationRuleUuid = passEvent.getExpirationRule() != null ?
            passEvent.getExpirationRule().getUuid() : "";
        String eventUuid = passEvent.getEvent() != null ? passEvent.getEvent().getUuid() : "";
        values.put(PASS_EVENT_UUID, passEvent.getUuid());
        values.put(PASS_EVENT_EXPIRATION, ApiUtility.getSFromCalendar(passEvent.getExpiration()));
        values.put(
            PASS_EVENT_DURATION_EXPIRATION,
            ApiUtility.getSFromCalendar(passEvent.getDurationExpiration())
        );
        values.put(PASS_EVENT_EXPIRATION_RULE_UUID, expirationRuleUuid);
        values.put(PASS_EVENT_WEIGHT, passEvent.getWeight());
        values.put(PASS_EVENT_DURATION_RULE_UUID, durationRuleUuid);
        values.put(PASS_EVENT_EVENT_UUID, eventUuid);
        long id = db.insert(CACHED_PASS_EVENTS_TABLE, null, values);

        if (id == -1) {
            Log.e(TAG + ".insert(PassEvent)", "failed writing PassEvent: " + passEvent.getUuid());
        }

        return id != -1;
    }

    /**
     * Saves the pass event row, then the event chain through the three-argument overload, then the
     * rules. This path calls getEvent().getUuid(), so it needs a non-null event even though insert
     * accepts a missing one. A false from any step skips the remaining ones.
     */
    protected boolean save(PassEvent passEvent, String passUuid) {
        Log.d(
            TAG + ".save(PassEvent)",
            "Saving PassEvent:" + passEvent.getUuid() + " for Pass: " + passUuid
        );

        boolean success = (_mDatabaseManager.insert(passEvent));
        success = success && _mDatabaseManager.save(passEvent, passUuid, passEvent.getEvent().getUuid());

        if (passEvent.getDurationRule() != null) {
            success = success && _mDatabaseManager.save(passEvent.getDurationRule());
        }

        if (passEvent.getExpirationRule() != null) {
            success = success && _mDatabaseManager.save(passEvent.getExpirationRule());
        }

        return success;
    }

    private void deleteAllCustomerData() {
        SQLiteDatabase db = getSafeDb();
        db.delete(CACHED_CUSTOMER_TABLE, null, null);
    }

    /**
     * Loads one customer by user uuid, or returns null when no row matches.
     */
    private Customer getCustomer(String userUuid) {
        //cursor for all rows that match the Customer UUID
        final SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(
            CACHED_CUSTOMER_TABLE,
            new String[] { CUSTOMER_USER_UUID, CUSTOMER_FULL_NAME, CUSTOMER_EMAIL, CUSTOMER_PHONE },
            "user_uuid=?",
            new String[] { userUuid },
            null,
            null,
            null
        );

        Customer customer = null;
        if (cursor.moveToFirst()) {
            String uUuid = cursor.getString(cursor.getColumnIndex(CUSTOMER_USER_UUID));
            String fullName = cursor.getString(cursor.getColumnIndex(CUSTOMER_FULL_NAME));
            String email = cursor.getString(cursor.getColumnIndex(CUSTOMER_EMAIL));
            String phone = cursor.getString(cursor.getColumnIndex(CUSTOMER_PHONE));

            customer = new Customer(uUuid, fullName, email, phone);
        }
        cursor.close();

        return customer;
    }

    /**
     * Upserts by user uuid, so saving the same person as issuer of one pass and customer of
     * another leaves one row holding the latest fields.
     */
    private boolean insert(Customer customer) {
        SQLiteDatabase db = getSafeDb();

        ContentValues values = new ContentValues();
        values.put(CUSTOMER_USER_UUID, customer.getUserUuid());
        values.put(CUSTOMER_FULL_NAME, customer.getFullName());
        values.put(CUSTOMER_EMAIL, customer.getEmail());
        values.put(CUSTOMER_PHONE, customer.getPhone());
        long id = db.insert(CACHED_CUSTOMER_TABLE, null, values);

        if (id == -1) {
            Log.e(TAG + ".insert(Customer)", "failed writing Customer: " + customer.getUserUuid());
        }

        return id != -1;
    }

    protected boolean save(Customer customer) {
        return _mDatabaseManager.insert(customer);
    }

    private void deleteAllTimeBasedRuleData() {
        SQLiteDatabase db = getSafeDb();
        db.delete(CACHED_RULES_TABLE, null, null);
    }

    /**
     * Loads a rule by uuid, or returns null. Integer fields come straight from their columns and
     * the timezone is rebuilt from its stored ID.
     */
    private TimeBasedRule getTimeBasedRule(String uuid) {
        //cursor for all rows that match the TimeBasedRule UUID
        SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(
            CACHED_RULES_TABLE,
            new String[] {
                RULE_UUID,
                RULE_NAME,
                RULE_AFTER_VALUE,
                RULE_AFTER_UNIT,
                RULE_AT_YEAR,
                RULE_AT_MONTH,
                RULE_AT_DAY,
                RULE_AT_HOUR,
                RULE_AT_MINUTE,
                RULE_AT_SECOND,
                RULE_AT_TIMEZONE
            },
            "uuid=?",
            new String[] { uuid },
            null,
            null,
            null
        );

        TimeBasedRule timeBasedRule = null;
        if (cursor.moveToFirst()) {
            String ruleUuid = cursor.getString(cursor.getColumnIndex(RULE_UUID));
            String name = cursor.getString(cursor.getColumnIndex(RULE_NAME));
            int afterValue = cursor.getInt(cursor.getColumnIndex(RULE_AFTER_VALUE));
            int afterUnit = cursor.getInt(cursor.getColumnIndex(RULE_AFTER_UNIT));
            int atYear = cursor.getInt(cursor.getColumnIndex(RULE_AT_YEAR));
            int atMonth = cursor.getInt(cursor.getColumnIndex(RULE_AT_MONTH));
            int atDay = cursor.getInt(cursor.getColumnIndex(RULE_AT_DAY));
            int atHour = cursor.getInt(cursor.getColumnIndex(RULE_AT_HOUR));
            int atMinute = cursor.getInt(cursor.getColumnIndex(RULE_AT_MINUTE));
            int atSecond = cursor.getInt(cursor.getColumnIndex(RULE_AT_SECOND));
            // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so such a rule
            // reads back in GMT.
            TimeZone atTimezone = TimeZone.getTimeZone(cursor.getString(cursor.getColumnIndex(RULE_AT_TIMEZONE)));

            timeBasedRule = new TimeBasedRule(
                ruleUuid,
                name,
                afterValue,
                afterUnit,
                atYear,
                atMonth,
                atDay,
                atHour,
                atMinute,
                atSecond,
                atTimezone
            );
        }
        cursor.close();

        return timeBasedRule;
    }

    /**
     * Upserts the rule; the timezone must be non-null because its ID is what gets stored.
     */
    private boolean insert(TimeBasedRule timeBasedRule) {
        SQLiteDatabase db = getSafeDb();

        ContentValues values = new ContentValues();
        values.put(RULE_UUID, timeBasedRule.getUuid());
        values.put(RULE_NAME, timeBasedRule.getName());
        values.put(RULE_AFTER_VALUE, timeBasedRule.getAfterValue());
        values.put(RULE_AFTER_UNIT, timeBasedRule.getAfterUnit());
        values.put(RULE_AT_YEAR, timeBasedRule.getAtYear());
        values.put(RULE_AT_MONTH, timeBasedRule.getAtMonth());
        values.put(RULE_AT_DAY, timeBasedRule.getAtDay());
        values.put(RULE_AT_HOUR, timeBasedRule.getAtHour());
        values.put(RULE_AT_MINUTE, timeBasedRule.getAtMinute());
        values.put(RULE_AT_SECOND, timeBasedRule.getAtSecond());
        values.put(RULE_AT_TIMEZONE, timeBasedRule.getAtTimezone().getID());
        long id = db.insert(CACHED_RULES_TABLE, null, values);

        if (id == -1) {
            Log.e(TAG + ".insert(TimeBasedRule", "failed writing TimeBasedRule: " + timeBasedRule.getUuid());
        }

        return id != -1;
    }

    protected boolean save(TimeBasedRule timeBasedRule) {
        return _mDatabaseManager.insert(timeBasedRule);
    }

    /**
     * Empties only CachedPasses; attributes, events, rules, customers, restrictions and images
     * remain until overwritten. When called from the parse methods it runs inside their
     * transaction and is rolled back with it.
     */
    protected void deleteAllPassData() {
        SQLiteDatabase db = getSafeDb();
        db.delete(CACHED_PASSES_TABLE, null, null);
    }
    /**
     * Deletes pass rows by uuid off the main thread, touching only CachedPasses. Only the first
     * list passed is used; an error is printed and any uuids after it are not deleted.
     */
    private class DeletePassesTask extends AsyncTask<ArrayList<String>, Void, Void> {

        @Override
        protected Void doInBackground(ArrayList<String>... arrayLists) {
            try {
                ArrayList<String> uuidsToRemove = arrayLists[0];
                //noinspection deprecation
                SQLiteDatabase db = getSafeDb();
                for (int i = 0; i < uuidsToRemove.size(); i++) {

                    db.delete(CACHED_PASSES_TABLE, "uuid=?", new String[]{uuidsToRemove.get(i)});
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Rebuilds every cached pass, keeps those isUsableOffline(now) accepts and hands the uuids of
     * the rest to a background DeletePassesTask. With three rows and one rejected, two passes are
     * returned and one uuid is queued; the delete runs after this method returns. While the token
     * is null an empty list is returned without opening the database.
     */
    public ArrayList<Pass> getAllCachedPasses(Calendar now) {
        if (oauth_token == null) {
            return new ArrayList<>();
        }

        //collect usable passes and the uuids of the ones to remove
        ArrayList<Pass> passes = new ArrayList<>();
        ArrayList<String> removeExpired = new ArrayList<>();
        //cursor for all rows in CachedPasses table
        final SQLiteDatabase db = getSafeDb();
        // The same column-to-Pass mapping is repeated in getPass and getActivePasses; a column
        // added in insert(Pass) has to be read in all three.
        Cursor cursor = db.query(CACHED_PASSES_TABLE, null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String uuid = cursor.getString(cursor.getColumnIndex(PASS_UUID));
                String token = cursor.getString(cursor.getColumnIndex(PASS_TOKEN));
                String serial = cursor.getString(cursor.getColumnIndex(PASS_SERIAL));
                String status = cursor.getString(cursor.getColumnIndex(PASS_STATUS));
                String type = cursor.getString(cursor.getColumnIndex(PASS_TYPE));
                String lockedToDevice = cursor.getString(cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE));
                String lockedToDeviceModel = cursor.getString(
                    cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE_MODEL));
                String lockedToDeviceNickname = cursor.getString(
                    cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE_NICKNAME));
                Calendar lockedToDeviceExpirationTime = ApiUtility.getCalendarFromS(
                    cursor.getString(cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE_EXPIRATION_TIME)));
                String lockedToDeviceAppInstallationId = cursor.getString(
                    cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE_APP_INSTALLATION_ID));
                boolean lockedForStatusUsing = cursor.getInt(
                    cursor.getColumnIndex(PASS_LOCKED_FOR_STATUS_USING)) == 1;
                int labelId = cursor.getInt(cursor.getColumnIndex(PASS_LABEL_ID));
                String labelName = cursor.getString(cursor.getColumnIndex(PASS_LABEL_NAME));
                String labelShortName = cursor.getString(cursor.getColumnIndex(PASS_LABEL_SHORT_NAME));
                String parentLabelId = cursor.getString(cursor.getColumnIndex(PASS_PARENT_LABEL_ID));
                String parentLabelName = cursor.getString(cursor.getColumnIndex(PASS_PARENT_LABEL_NAME));
                String parentLabelShortName = cursor.getString(
                    cursor.getColumnIndex(PASS_PARENT_LABEL_SHORT_NAME));
                int usesCount = cursor.getInt(cursor.getColumnIndex(PASS_USES_COUNT));
                int allowedUses = cursor.getInt(cursor.getColumnIndex(PASS_ALLOWED_USES));
                Calendar firstUseCal = ApiUtility.getCalendarFromS(
                    cursor.getString(cursor.getColumnIndex(PASS_FIRST_USE)));
                Calendar expirationCal = ApiUtility.getCalendarFromS(
                    cursor.getString(cursor.getColumnIndex(PASS_EXPIRATION)));
                Calendar timeModifiedCal = ApiUtility.getCalendarFromS(
                    cursor.getString(cursor.getColumnIndex(PASS_TIME_MODIFIED)));
                String expirationRuleUuid = cursor.getString(cursor.getColumnIndex(PASS_EXPIRATION_RULE_UUID));
                // The expiration rule, restrictions, customers and pass events each cost their own
                // query per pass, so the work grows with every linked row.
                TimeBasedRule expirationRule = getTimeBasedRule(expirationRuleUuid);
                String productUuid = cursor.getString(cursor.getColumnIndex(PASS_PRODUCT_UUID));
                String productLabelName = cursor.getString(cursor.getColumnIndex(PASS_PRODUCT_LABEL_NAME));
                // TextUtils.split gives an empty array for empty text, so an empty column yields
                // no enablers and "a,b" yields two.
                String[] productEnablerUuids = TextUtils.split(
                    cursor.getString(cursor.getColumnIndex(PASS_PRODUCT_ENABLERS_CSV)),
                    ","
                );
                ArrayList<String> productEnablers = new ArrayList<>();
                for (String productEnablerUuid : productEnablerUuids) {
                    productEnablers.add(productEnablerUuid);
                }
                String[] productActivationRestrictionUuids =
                    TextUtils.split(
                        cursor.getString(
                            cursor.getColumnIndex(PASS_PRODUCT_ACTIVATION_RESTRICTIONS_UUID_CSV)
                        ),
                        ","
                    );
                ArrayList<ActivationRestriction> productActivationRestrictions = new ArrayList<>();
                // Only restrictions that still have a row are kept; a uuid without one is dropped.
                for (String productActivationRestrictionUuid : productActivationRestrictionUuids) {
                    ActivationRestriction productActivationRestriction =
                        getActivationRestriction(productActivationRestrictionUuid);
                    if (productActivationRestriction != null) {
                        productActivationRestrictions.add(productActivationRestriction);
                    }
                }
                String[] activationRestrictionUuids = TextUtils.split(
                    cursor.getString(
                        cursor.getColumnIndex(PASS_ACTIVATION_RESTRICTIONS_UUID_CSV)
                    ),
                    ","
                );
                ArrayList<ActivationRestrictionV2> activationRestrictions = new ArrayList<>();
                for (String activationRestrictionUuid : activationRestrictionUuids) {
                    ActivationRestrictionV2 activationRestriction =
                        getActivationRestrictionV2(activationRestrictionUuid);
                    if (activationRestriction != null) {
                        activationRestrictions.add(activationRestriction);
                    }
                }
                String inventoryItemStatus = cursor.getString(
                    cursor.getColumnIndex(PASS_INVENTORY_ITEM_STATUS));
                Customer issuer = getCustomer(cursor.getString(cursor.getColumnIndex(PASS_ISSUER_UUID)));
                Customer customer =
                    getCustomer(cursor.getString(cursor.getColumnIndex(PASS_CUSTOMER_UUID)));
                String[] passEventUuids = TextUtils.split(
                    cursor.getString(cursor.getColumnIndex(PASS_PASS_EVENTS_UUID_CSV)),
                    ","
                );
                ArrayList<PassEvent> passEvents = new ArrayList<>();
                for (String passEventUuid : passEventUuids) {
                    // Pass events are loaded with this pass's uuid, which getPassEvent forwards to
                    // getEvent to find the per-pass event row.
                    PassEvent passEvent = getPassEvent(passEventUuid, uuid);
                    if (passEvent != null) {
                        passEvents.add(passEvent);
                    }
                }
                String encryptedPayload =
                    cursor.getString(cursor.getColumnIndex(PASS_ENCRYPTED_PAYLOAD));
                String iataPayload = cursor.getString(cursor.getColumnIndex(PASS_IATA_PAYLOAD));
                String translatedLabelNames = cursor.getString(cursor.getColumnIndex(PASS_FRENCH_LABEL));

                String allowedPhotoStatusesJsonArrayString = cursor.getString(cursor.getColumnIndex(PASS_ALLOWED_PHOTO_STATUSES));

                ArrayList<String> allowedPhotoStatuses = new ArrayList<>();

                // Allowed photo statuses were written as a JSON array; text that does not parse is
                // logged and leaves the list empty rather than dropping the pass.
                try {

                    JSONArray allowedPhotoStatusesJsonArray =
                        new JSONArray(allowedPhotoStatusesJsonArrayString);

                    for (int i = 0; i < allowedPhotoStatusesJsonArray.length(); i++) {
                        allowedPhotoStatuses.add((String)allowedPhotoStatusesJsonArray.get(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getAllCachedPasses: Line 1628 - failed to parse  allowedPhotoStatusesJsonArray from allowedPhotoStatusJsonArrayString" );
                }

                // Attributes come from a second query keyed by the pass uuid, using the pass
                // attribute table's own column constants.
                SQLiteDatabase db_attr = getSafeDb();
                Cursor cursor_attr = db_attr.query(CACHED_PASS_ATTRIBUTES_TABLE,
                    new String[]{ATTRIBUTE_PASS_KEY, ATTRIBUTE_PASS_VALUE, ATTRIBUTE_UUID},
                    "pass_uuid=?",
                    new String[]{uuid},
                    null, null, null);

                ArrayList<Attribute> attributes = new ArrayList<>();

                if (cursor_attr.moveToFirst()) {
                    while (!cursor_attr.isAfterLast()) {
                        String attrKey = cursor_attr.getString(cursor_attr.getColumnIndex(ATTRIBUTE_PASS_KEY));
                        String attrValue = cursor_attr.getString(cursor_attr.getColumnIndex(ATTRIBUTE_PASS_VALUE));
                        String uuid2 = cursor_attr.getString(cursor_attr.getColumnIndex(ATTRIBUTE_UUID));

                        Attribute a = new Attribute(uuid2, attrKey, attrValue);

                        attributes.add(a);

                        //move on to next attribute entry in table
                        cursor_attr.moveToNext();
                    }
                }
                cursor_attr.close();

                //create Pass object
                Pass p = new Pass(
                    uuid,
                    token,
                    serial,
                    status,
                    type,
                    lockedToDevice,
                    lockedToDeviceModel,
                    lockedToDeviceNickname,
                    lockedToDeviceExpirationTime,
                    lockedToDeviceAppInstallationId,
                    lockedForStatusUsing,
                    labelId,
                    labelShortName,
                    labelName,
                    parentLabelId,
                    parentLabelShortName,
                    parentLabelName,
                    usesCount,
                    allowedUses,
                    firstUseCal,
                    expirationCal,
                    timeModifiedCal,
                    expirationRule,
                    productUuid,
                    productLabelName,
                    productEnablers,
                    productActivationRestrictions,
                    activationRestrictions,
                    attributes,
                    inventoryItemStatus,
                    null,
                    issuer,
                    customer,
                    passEvents,
                    encryptedPayload,
                    iataPayload,
                    translatedLabelNames,
                    allowedPhotoStatuses
                );

                // A pass the offline check rejects is queued for removal from the cache rather
                // than returned.
                if (p.isUsableOffline(now)) {
                    passes.add(p);
                }else {
                    removeExpired.add(uuid);
                }
                //move on to next pass entry in table
                cursor.moveToNext();

            }
        }
        cursor.close();
        // A new task is created for each call; an empty list deletes nothing.
        new DeletePassesTask().execute(removeExpired);
        return passes;
    }

    /**
     * Rebuilds one pass by uuid with every linked record, or returns null when there is no row.
     * The mapping matches getAllCachedPasses but without its offline filter or deletes.
     */
    private Pass getPass(String uuid) {
        //cursor for all rows that match the Pass UUID
        final SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(
            CACHED_PASSES_TABLE,
            null,
            "uuid=?",
            new String[] { uuid },
            null,
            null,
            null
        );

        Pass pass = null;
        if (cursor.moveToFirst()) {
            String token = cursor.getString(cursor.getColumnIndex(PASS_TOKEN));
            String serial = cursor.getString(cursor.getColumnIndex(PASS_SERIAL));
            String status = cursor.getString(cursor.getColumnIndex(PASS_STATUS));
            String type = cursor.getString(cursor.getColumnIndex(PASS_TYPE));
            String lockedToDevice = cursor.getString(cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE));
            String lockedToDeviceModel = cursor.getString(
                cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE_MODEL));
            String lockedToDeviceNickname = cursor.getString(
                cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE_NICKNAME));
            Calendar lockedToDeviceExpirationTime = ApiUtility.getCalendarFromS(
                cursor.getString(cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE_EXPIRATION_TIME)));
            String lockedToDeviceAppInstallationId = cursor.getString(
                cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE_APP_INSTALLATION_ID));
            boolean lockedForStatusUsing = cursor.getInt(
                cursor.getColumnIndex(PASS_LOCKED_FOR_STATUS_USING)) == 1;
            int labelId = cursor.getInt(cursor.getColumnIndex(PASS_LABEL_ID));
            String labelName = cursor.getString(cursor.getColumnIndex(PASS_LABEL_NAME));
            String labelShortName = cursor.getString(cursor.getColumnIndex(PASS_LABEL_SHORT_NAME));
            String parentLabelId = cursor.getString(cursor.getColumnIndex(PASS_PARENT_LABEL_ID));
            String parentLabelName = cursor.getString(cursor.getColumnIndex(PASS_PARENT_LABEL_NAME));
            String parentLabelShortName = cursor.getString(
                cursor.getColumnIndex(PASS_PARENT_LABEL_SHORT_NAME));
            int usesCount = cursor.getInt(cursor.getColumnIndex(PASS_USES_COUNT));
            int allowedUses = cursor.getInt(cursor.getColumnIndex(PASS_ALLOWED_USES));
            Calendar firstUseCal = ApiUtility.getCalendarFromS(
                cursor.getString(cursor.getColumnIndex(PASS_FIRST_USE)));
            Calendar expirationCal = ApiUtility.getCalendarFromS(
                cursor.getString(cursor.getColumnIndex(PASS_EXPIRATION)));
            Calendar timeModifiedCal = ApiUtility.getCalendarFromS(
                cursor.getString(cursor.getColumnIndex(PASS_TIME_MODIFIED)));
            String expirationRuleUuid =
                cursor.getString(cursor.getColumnIndex(PASS_EXPIRATION_RULE_UUID));
            TimeBasedRule expirationRule = getTimeBasedRule(expirationRuleUuid);
            String productUuid = cursor.getString(cursor.getColumnIndex(PASS_PRODUCT_UUID));
            String productLabelName = cursor.getString(cursor.getColumnIndex(PASS_PRODUCT_LABEL_NAME));
            String[] productEnablerUuids = TextUtils.split(
                cursor.getString(cursor.getColumnIndex(PASS_PRODUCT_ENABLERS_CSV)),
                ","
            );
            ArrayList<String> productEnablers = new ArrayList<>();
            for (String productEnablerUuid : productEnablerUuids) {
                productEnablers.add(productEnablerUuid);
            }
            String[] productActivationRestrictionUuids =
                TextUtils.split(
                    cursor.getString(
                        cursor.getColumnIndex(PASS_PRODUCT_ACTIVATION_RESTRICTIONS_UUID_CSV)),
                    ","
                );
            ArrayList<ActivationRestriction> productActivationRestrictions = new ArrayList<>();
            for (String productActivationRestrictionUuid : productActivationRestrictionUuids) {
                ActivationRestriction productActivationRestriction =
                    getActivationRestriction(productActivationRestrictionUuid);
                if (productActivationRestriction != null) {
                    productActivationRestrictions.add(productActivationRestriction);
                }
            }
            String[] activationRestrictionUuids = TextUtils.split(
                cursor.getString(
                    cursor.getColumnIndex(PASS_ACTIVATION_RESTRICTIONS_UUID_CSV)
                ),
                ","
            );
            ArrayList<ActivationRestrictionV2> activationRestrictions = new ArrayList<>();
            for (String activationRestrictionUuid : activationRestrictionUuids) {
                ActivationRestrictionV2 activationRestriction =
                    getActivationRestrictionV2(activationRestrictionUuid);
                if (activationRestriction != null) {
                    activationRestrictions.add(activationRestriction);
                }
            }
            String inventoryItemStatus = cursor.getString(
                cursor.getColumnIndex(PASS_INVENTORY_ITEM_STATUS));
            Customer issuer = getCustomer(cursor.getString(cursor.getColumnIndex(PASS_ISSUER_UUID)));
            Customer customer =
                getCustomer(cursor.getString(cursor.getColumnIndex(PASS_CUSTOMER_UUID)));
            String[] passEventUuids = TextUtils.split(
                cursor.getString(cursor.getColumnIndex(PASS_PASS_EVENTS_UUID_CSV)),
                ","
            );
            ArrayList<PassEvent> passEvents = new ArrayList<>();
            for (String passEventUuid : passEventUuids) {
                PassEvent passEvent = getPassEvent(passEventUuid, uuid);
                if (passEvent != null) {
                    passEvents.add(passEvent);
                }
            }
            String encryptedPayload =
                cursor.getString(cursor.getColumnIndex(PASS_ENCRYPTED_PAYLOAD));
            String iataPayload = cursor.getString(cursor.getColumnIndex(PASS_IATA_PAYLOAD));
            String translatedLabelNames = cursor.getString(cursor.getColumnIndex(PASS_FRENCH_LABEL));

            String allowedPhotoStatusesJsonArrayString = cursor.getString(cursor.getColumnIndex(PASS_ALLOWED_PHOTO_STATUSES));

            ArrayList<String> allowedPhotoStatuses = new ArrayList<>();

            try {

                JSONArray allowedPhotoStatusesJsonArray =
                    new JSONArray(allowedPhotoStatusesJsonArrayString);

                for (int i = 0; i < allowedPhotoStatusesJsonArray.length(); i++) {
                    allowedPhotoStatuses.add((String)allowedPhotoStatusesJsonArray.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "getAllCachedPasses: Line 1787 - failed to parse  allowedPhotoStatusesJsonArray from allowedPhotoStatusJsonArrayString" );
            }

            SQLiteDatabase db_attr = getSafeDb();
            Cursor cursor_attr = db_attr.query(CACHED_PASS_ATTRIBUTES_TABLE,
                new String[]{ATTRIBUTE_PASS_KEY, ATTRIBUTE_PASS_VALUE, ATTRIBUTE_UUID},
                "pass_uuid=?",
                new String[]{uuid},
                null, null, null);

            ArrayList<Attribute> attributes = new ArrayList<>();

            if (cursor_attr.moveToFirst()) {
                while (!cursor_attr.isAfterLast()) {
                    String attrKey = cursor_attr.getString(cursor_attr.getColumnIndex(ATTRIBUTE_PASS_KEY));
                    String attrValue = cursor_attr.getString(cursor_attr.getColumnIndex(ATTRIBUTE_PASS_VALUE));
                    String uuid2 = cursor_attr.getString(cursor_attr.getColumnIndex(ATTRIBUTE_UUID));

                    Attribute a = new Attribute(uuid2, attrKey, attrValue);
                    attributes.add(a);

                    //move on to next attribute entry in table
                    cursor_attr.moveToNext();
                }
            }
            cursor_attr.close();

            //create Pass object
            pass = new Pass(
                uuid,
                token,
                serial,
                status,
                type,
                lockedToDevice,
                lockedToDeviceModel,
                lockedToDeviceNickname,
                lockedToDeviceExpirationTime,
                lockedToDeviceAppInstallationId,
                lockedForStatusUsing,
                labelId,
                labelShortName,
                labelName,
                parentLabelId,
                parentLabelShortName,
                parentLabelName,
                usesCount,
                allowedUses,
                firstUseCal,
                expirationCal,
                timeModifiedCal,
                expirationRule,
                productUuid,
                productLabelName,
                productEnablers,
                productActivationRestrictions,
                activationRestrictions,
                attributes,
                inventoryItemStatus,
                null,
                issuer,
                customer,
                passEvents,
                encryptedPayload,
                iataPayload,
                translatedLabelNames,
                allowedPhotoStatuses
            );
        }
        cursor.close();

        return pass;
    }

    /**
     * Returns the passes whose status at now is "USING", or null in two cases: the pass table is
     * empty, or one of those passes has no latest V3 expiration at now, which also flags an API
     * sync in the user-account store. Three rows with two in use, one lacking a V3 expiration,
     * give null and set the flag. An empty list means rows exist but none is in use.
     */
    protected ArrayList<Pass> getActivePasses(Calendar now) {
        ArrayList<Pass> passes = null;

        //cursor for all rows in CachedPasses table
        final SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(CACHED_PASSES_TABLE, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            passes = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                String uuid = cursor.getString(cursor.getColumnIndex(PASS_UUID));
                String token = cursor.getString(cursor.getColumnIndex(PASS_TOKEN));
                String serial = cursor.getString(cursor.getColumnIndex(PASS_SERIAL));
                String status = cursor.getString(cursor.getColumnIndex(PASS_STATUS));
                String type = cursor.getString(cursor.getColumnIndex(PASS_TYPE));
                String lockedToDevice = cursor.getString(cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE));
                String lockedToDeviceModel = cursor.getString(
                    cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE_MODEL));
                String lockedToDeviceNickname = cursor.getString(
                    cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE_NICKNAME));
                Calendar lockedToDeviceExpirationTime = ApiUtility.getCalendarFromS(
                    cursor.getString(cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE_EXPIRATION_TIME)));
                String lockedToDeviceAppInstallationId = cursor.getString(
                    cursor.getColumnIndex(PASS_LOCKED_TO_DEVICE_APP_INSTALLATION_ID));
                boolean lockedForStatusUsing = cursor.getInt(
                    cursor.getColumnIndex(PASS_LOCKED_FOR_STATUS_USING)) == 1;
                int labelId = cursor.getInt(cursor.getColumnIndex(PASS_LABEL_ID));
                String labelName = cursor.getString(cursor.getColumnIndex(PASS_LABEL_NAME));
                String labelShortName = cursor.getString(cursor.getColumnIndex(PASS_LABEL_SHORT_NAME));
                String parentLabelId = cursor.getString(cursor.getColumnIndex(PASS_PARENT_LABEL_ID));
                String parentLabelName = cursor.getString(cursor.getColumnIndex(PASS_PARENT_LABEL_NAME));
                String parentLabelShortName = cursor.getString(
                    cursor.getColumnIndex(PASS_PARENT_LABEL_SHORT_NAME));
                int usesCount = cursor.getInt(cursor.getColumnIndex(PASS_USES_COUNT));
                int allowedUses = cursor.getInt(cursor.getColumnIndex(PASS_ALLOWED_USES));
                Calendar firstUseCal = ApiUtility.getCalendarFromS(
                    cursor.getString(cursor.getColumnIndex(PASS_FIRST_USE)));
                Calendar expirationCal = ApiUtility.getCalendarFromS(
                    cursor.getString(cursor.getColumnIndex(PASS_EXPIRATION)));
                Calendar timeModifiedCal = ApiUtility.getCalendarFromS(
                    cursor.getString(cursor.getColumnIndex(PASS_TIME_MODIFIED)));
                String expirationRuleUuid =
                    cursor.getString(cursor.getColumnIndex(PASS_EXPIRATION_RULE_UUID));
                TimeBasedRule expirationRule = getTimeBasedRule(expirationRuleUuid);
                String productUuid = cursor.getString(cursor.getColumnIndex(PASS_PRODUCT_UUID));
                String productLabelName = cursor.getString(cursor.getColumnIndex(PASS_PRODUCT_LABEL_NAME));
                String[] productEnablerUuids = TextUtils.split(
                    cursor.getString(cursor.getColumnIndex(PASS_PRODUCT_ENABLERS_CSV)),
                    ","
                );
                ArrayList<String> productEnablers = new ArrayList<>();
                for (String productEnablerUuid : productEnablerUuids) {
                    productEnablers.add(productEnablerUuid);
                }
                String[] productActivationRestrictionUuids =
                    TextUtils.split(
                        cursor.getString(
                            cursor.getColumnIndex(PASS_PRODUCT_ACTIVATION_RESTRICTIONS_UUID_CSV)),
                        ","
                    );
                ArrayList<ActivationRestriction> productActivationRestrictions = new ArrayList<>();
                for (String productActivationRestrictionUuid : productActivationRestrictionUuids) {
                    ActivationRestriction productActivationRestriction =
                        getActivationRestriction(productActivationRestrictionUuid);
                    if (productActivationRestriction != null) {
                        productActivationRestrictions.add(productActivationRestriction);
                    }
                }
                String[] activationRestrictionUuids = TextUtils.split(
                    cursor.getString(
                        cursor.getColumnIndex(PASS_ACTIVATION_RESTRICTIONS_UUID_CSV)
                    ),
                    ","
                );
                ArrayList<ActivationRestrictionV2> activationRestrictions = new ArrayList<>();
                for (String activationRestrictionUuid : activationRestrictionUuids) {
                    ActivationRestrictionV2 activationRestriction =
                        getActivationRestrictionV2(activationRestrictionUuid);
                    if (activationRestriction != null) {
                        activationRestrictions.add(activationRestriction);
                    }
                }
                String inventoryItemStatus = cursor.getString(
                    cursor.getColumnIndex(PASS_INVENTORY_ITEM_STATUS));
                Customer issuer = getCustomer(cursor.getString(cursor.getColumnIndex(PASS_ISSUER_UUID)));
                Customer customer =
                    getCustomer(cursor.getString(cursor.getColumnIndex(PASS_CUSTOMER_UUID)));
                String[] passEventUuids = TextUtils.split(
                    cursor.getString(cursor.getColumnIndex(PASS_PASS_EVENTS_UUID_CSV)),
                    ","
                );
                ArrayList<PassEvent> passEvents = new ArrayList<>();
                for (String passEventUuid : passEventUuids) {
                    PassEvent passEvent = getPassEvent(passEventUuid, uuid);
                    if (passEvent != null) {
                        passEvents.add(passEvent);
                    }
                }
                String encryptedPayload =
                    cursor.getString(cursor.getColumnIndex(PASS_ENCRYPTED_PAYLOAD));
                String iataPayload = cursor.getString(cursor.getColumnIndex(PASS_IATA_PAYLOAD));
                String translatedLabelNames = cursor.getString(cursor.getColumnIndex(PASS_FRENCH_LABEL));

                String allowedPhotoStatusesJsonArrayString = cursor.getString(cursor.getColumnIndex(PASS_ALLOWED_PHOTO_STATUSES));

                ArrayList<String> allowedPhotoStatuses = new ArrayList<>();

                try {

                    JSONArray allowedPhotoStatusesJsonArray =
                        new JSONArray(allowedPhotoStatusesJsonArrayString);

                    for (int i = 0; i < allowedPhotoStatusesJsonArray.length(); i++) {
                        allowedPhotoStatuses.add((String)allowedPhotoStatusesJsonArray.get(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getAllCachedPasses: Line 1918 - failed to parse  allowedPhotoStatusesJsonArray from allowedPhotoStatusJsonArrayString" );
                }

                SQLiteDatabase db_attr = getSafeDb();
                Cursor cursor_attr = db_attr.query(CACHED_PASS_ATTRIBUTES_TABLE,
                    new String[]{ATTRIBUTE_PASS_KEY, ATTRIBUTE_PASS_VALUE, ATTRIBUTE_UUID},
                    "pass_uuid=?",
                    new String[]{uuid},
                    null, null, null);

                ArrayList<Attribute> attributes = new ArrayList<>();

                if (cursor_attr.moveToFirst()) {
                    while (!cursor_attr.isAfterLast()) {
                        String attrKey = cursor_attr.getString(cursor_attr.getColumnIndex(ATTRIBUTE_PASS_KEY));
                        String attrValue = cursor_attr.getString(cursor_attr.getColumnIndex(ATTRIBUTE_PASS_VALUE));
                        String uuid2 = cursor_attr.getString(cursor_attr.getColumnIndex(ATTRIBUTE_UUID));

                        Attribute a = new Attribute(uuid2, attrKey, attrValue);
                        attributes.add(a);

                        //move on to next attribute entry in table
                        cursor_attr.moveToNext();
                    }
                }
                cursor_attr.close();

                //create Pass object
                Pass p = new Pass(
                    uuid,
                    token,
                    serial,
                    status,
                    type,
                    lockedToDevice,
                    lockedToDeviceModel,
                    lockedToDeviceNickname,
                    lockedToDeviceExpirationTime,
                    lockedToDeviceAppInstallationId,
                    lockedForStatusUsing,
                    labelId,
                    labelShortName,
                    labelName,
                    parentLabelId,
                    parentLabelShortName,
                    parentLabelName,
                    usesCount,
                    allowedUses,
                    firstUseCal,
                    expirationCal,
                    timeModifiedCal,
                    expirationRule,
                    productUuid,
                    productLabelName,
                    productEnablers,
                    productActivationRestrictions,
                    activationRestrictions,
                    attributes,
                    inventoryItemStatus,
                    null,
                    issuer,
                    customer,
                    passEvents,
                    encryptedPayload,
                    iataPayload,
                    translatedLabelNames,
                    allowedPhotoStatuses
                );

                // The filter uses getStatus(now) of the rebuilt pass.
                if (p.getStatus(now).equals("USING")) {
                    //get Pass object
                    passes.add(p);
                }
                //move on to next pass entry in table
                cursor.moveToNext();
            }
        }
        cursor.close();

        if (passes != null) {
            for (Pass pass : passes) {
                // One pass without a V3 expiration is enough to discard the whole result.
                if (pass.getLatestV3Expiration(now) == null) {
                    UserAccountDatabaseManager uaDb = UserAccountDatabaseManager.getInstance(context);
                    uaDb.insertApiSyncRequired(true);
                    return null;
                }
            }
        }

        return passes;
    }

    /**
     * Writes the attribute rows and then the pass row, whose result alone decides the return
     * value. Status is stored as computed at this moment, booleans as 1 or 0, times as strings and
     * linked objects as uuids or uuid lists. Issuer and customer must be non-null because their
     * user uuids are read.
     */
    private boolean insert(Pass pass) {
        //insert into Attributes table
        SQLiteDatabase db = getSafeDb();

        for (Attribute a : pass.getAttributes()) {
            ContentValues attr_values = new ContentValues();
            attr_values.put(ATTRIBUTE_PASS_UUID, pass.getUuid());
            attr_values.put(ATTRIBUTE_PASS_KEY, a.getKey());
            attr_values.put(ATTRIBUTE_PASS_VALUE, a.getValue());
            attr_values.put(ATTRIBUTE_UUID, a.getUuid());
            db.insert(CACHED_PASS_ATTRIBUTES_TABLE, null, attr_values);
        }

        //insert into Pass table
        ContentValues values = new ContentValues();

        String expirationRuleUuid =
            pass.getExpirationRule() != null ? pass.getExpirationRule().getUuid() : "";
        // The stored status is computed against the time of this save.
        Calendar now = new GregorianCalendar();
        values.put(PASS_UUID, pass.getUuid());
        values.put(PASS_TOKEN, pass.getToken());
        values.put(PASS_SERIAL, pass.getSerial());
        values.put(PASS_STATUS, pass.getStatus(now));
        values.put(PASS_TYPE, pass.getType());
        values.put(PASS_LOCKED_TO_DEVICE, pass.getLockedToDevice());
        values.put(PASS_LOCKED_TO_DEVICE_MODEL, pass.getLockedToDeviceModel());
        values.put(PASS_LOCKED_TO_DEVICE_NICKNAME, pass.getLockedToDeviceNickname());
        values.put(
            PASS_LOCKED_TO_DEVICE_EXPIRATION_TIME,
            ApiUtility.getSFromCalendar(pass.getLockedToDeviceExpirationTime())
        );
        values.put(
            PASS_LOCKED_TO_DEVICE_APP_INSTALLATION_ID,
            pass.getLockedToDeviceAppInstallationId()
        );
        values.put(PASS_LOCKED_FOR_STATUS_USING, pass.getLockedForStatusUsing() ? 1 : 0);
        values.put(PASS_LABEL_ID, pass.getLabelId());
        values.put(PASS_LABEL_SHORT_NAME, pass.getLabelShortName());
        values.put(PASS_LABEL_NAME, pass.getLabelName());
        values.put(PASS_PARENT_LABEL_ID, pass.getParentLabelId());
        values.put(PASS_PARENT_LABEL_SHORT_NAME, pass.getParentLabelShortName());
        values.put(PASS_PARENT_LABEL_NAME, pass.getParentLabelName());
        values.put(PASS_USES_COUNT, pass.getUsesCount());
        values.put(PASS_ALLOWED_USES, pass.getAllowedUses());
        values.put(PASS_FIRST_USE, ApiUtility.getSFromCalendar(pass.getFirstUse()));
        values.put(PASS_EXPIRATION, ApiUtility.getSFromCalendar(pass.getExpiration()));
        values.put(PASS_TIME_MODIFIED, ApiUtility.getSFromCalendar(pass.getTimeModified()));
        values.put(PASS_EXPIRATION_RULE_UUID, expirationRuleUuid);
        values.put(PASS_PRODUCT_UUID, pass.getProductUuid());
        values.put(PASS_PRODUCT_LABEL_NAME, pass.getProductLabelName());
        // Joins enablers with commas: the first gets no prefix and each later one gets one, so [a,
        // b, c] becomes "a,b,c".
        String productEnablersCsv = "";
        for (String productEnablerUuid : pass.getProductEnablers()) {
            productEnablersCsv +=
                (productEnablersCsv.length() == 0 ? "" : ",") + productEnablerUuid;
        }
        values.put(PASS_PRODUCT_ENABLERS_CSV, productEnablersCsv);
        values.put(
            PASS_PRODUCT_ACTIVATION_RESTRICTIONS_UUID_CSV,
            ActivationRestriction.getUuidCsvFromArray(pass.getProductActivationRestrictions())
        );
        values.put(
            PASS_ACTIVATION_RESTRICTIONS_UUID_CSV,
            ActivationRestrictionV2.getUuidCsvFromArray(pass.getActivationRestrictions())
        );
        values.put(PASS_INVENTORY_ITEM_STATUS, pass.getInventoryItemStatus());
        values.put(PASS_ISSUER_UUID, pass.getIssuer().getUserUuid());
        values.put(PASS_CUSTOMER_UUID, pass.getCustomer().getUserUuid());
        values.put(PASS_PASS_EVENTS_UUID_CSV, PassEvent.getUuidCsvFromArray(pass.getPassEvents()));
        values.put(PASS_ENCRYPTED_PAYLOAD, pass.getEncryptedPayload());
        values.put(PASS_IATA_PAYLOAD, pass.getIataPayload());
        values.put(PASS_FRENCH_LABEL, pass.getFrenchParentLabelName());
        // Stored as JSON array text, the form the three read methods parse.
        values.put(PASS_ALLOWED_PHOTO_STATUSES, new JSONArray(pass.getAllowedPhotoStatuses()).toString());

        long id = db.insert(CACHED_PASSES_TABLE, null, values);

        if (id == -1) {
            Log.e(TAG + ".insert(Pass)", "failed writing Pass: " + pass.getUuid());
        }

        return id != -1;
    }

    /**
     * Saves the pass, then in order its pass events, expiration rule, issuer, customer, product
     * restrictions and V2 restrictions with their exceptions. success is tested before each call,
     * so after the first failure the remaining writes are skipped and false is returned; earlier
     * writes stay unless a surrounding transaction is left unmarked.
     */
    protected boolean save(Pass pass) {
        Log.d(TAG + ".save(Pass)", "Saving Pass: " + pass.getUuid());
        boolean success = (_mDatabaseManager.insert(pass));

        for (PassEvent passEvent : pass.getPassEvents()) {
            success = success && _mDatabaseManager.save(passEvent, pass.getUuid());
        }

        if (pass.getExpirationRule() != null) {
            success = success && _mDatabaseManager.save(pass.getExpirationRule());
        }

        success = success && _mDatabaseManager.save(pass.getIssuer());
        success = success && _mDatabaseManager.save(pass.getCustomer());

        for (ActivationRestriction activationRestriction : pass.getProductActivationRestrictions()) {
            success = success && _mDatabaseManager.save(activationRestriction);
        }

        for (ActivationRestrictionV2 activationRestriction : pass.getActivationRestrictions()) {
            success = success && _mDatabaseManager.save(activationRestriction);

            // A V2 restriction without an exception list has nothing more to save; its insert
            // already wrote an empty CSV for it.
            if (activationRestriction.getActivationRestrictionExceptions() != null) {
                for (ActivationRestrictionException activationRestrictionException :
                    activationRestriction.getActivationRestrictionExceptions()) {
                    success =
                        success && _mDatabaseManager.save(activationRestrictionException);
                }
            }
        }

        return success;
    }

    /**
     * Parse the JSON returned from the API and save it to the cache with a database clear.
     *
     * @param response A JsonResponse object.
     * @return Passes object.
     */
    protected Passes parseJsonResponseAndSaveWithDBClear(JsonResponse response) throws JSONException, IOException {

        Log.d(
            TAG + ".parseJsonResponseAndSaveWithDBClear(JsonResponse)",
            "Parsing JSON response & saving.."
        );
        // With no token, returns empty pass and locked-pass lists without opening the database.
        if (oauth_token == null) {
            return new Passes(new ArrayList<Pass>(), new ArrayList<Pass>());
        }
        // Running template downloads are cancelled before the cache is rewritten; the cancel
        // itself runs on its own thread.
        cancelTemplateDownloading();

        SQLiteDatabase db = getSafeDb();
        // Every delete and save below shares this transaction. The finally ends it, and unless
        // parseAndSavePasses marked it successful everything, including the pass delete, is rolled
        // back.
        db.beginTransaction();
        try {
            Passes passes = null;
            JSONObject jsonObj = response.getData();
            // A "passes" response replaces the pass table; a "pass" response adds one pass or its
            // pass set. With neither key, passes stays null when it is handed on.
            if (jsonObj.has("passes")) {
                //A multi pass response that needs to
                // clear the entire pass cache.
                _mDatabaseManager.deleteAllPassData();
                passes = new Passes(jsonObj);
            } else if (jsonObj.has("pass")) {
                //A single pass response
                if (jsonObj.getJSONObject("pass").has("pass_set_passes")) {
                    // A pass that carries pass_set_passes is replaced by that set: a set of three
                    // yields three passes, and the outer pass is not saved itself.
                    ArrayList<Pass> passArrayList = Pass.createListFromJson(
                        jsonObj.getJSONObject("pass").getJSONArray("pass_set_passes")
                    );
                    passes = new Passes(passArrayList, null);
                } else {
                    Pass pass = new Pass(jsonObj.getJSONObject("pass"));
                    ArrayList<Pass> passArrayList = new ArrayList<>();
                    passArrayList.add(pass);
                    passes = new Passes(passArrayList, null);
                }

            }
            return parseAndSavePasses(db, passes, jsonObj);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same flow as the one-argument form, but hands allPasses on so that, for matching uuids, the
     * cached copy replaces a response pass that is not newer.
     */
    protected Passes parseJsonResponseAndSaveWithDBClear(JsonResponse response,
                                                         ArrayList<Pass> allPasses)
        throws JSONException, IOException {

        Log.d(
            TAG,
            ".parseJsonResponseAndSaveWithDBClear(JsonResponse) Parsing JSON response & saving.."
        );
        if (oauth_token == null) {
            return new Passes(new ArrayList<Pass>(), new ArrayList<Pass>());
        }
        if (oauth_token != null) {
            Passes passes = null;
            SQLiteDatabase db = getSafeDb();
            db.beginTransaction();
            try {
                // Here the cancel happens inside the transaction; it only clears subscriptions and
                // writes nothing to the database.
                cancelTemplateDownloading();

                JSONObject jsonObj = response.getData();
                if (jsonObj.has("passes")) {
                    //A multi pass response that needs to
                    // clear the entire pass cache.
                    _mDatabaseManager.deleteAllPassData();
                    passes = new Passes(jsonObj);
                } else if (jsonObj.has("pass")) {
                    //A single pass response
                    if (jsonObj.getJSONObject("pass").has("pass_set_passes")) {
                        ArrayList<Pass> passArrayList = Pass.createListFromJson(
                            jsonObj.getJSONObject("pass").getJSONArray("pass_set_passes")
                        );
                        passes = new Passes(passArrayList, null);
                    } else {
                        Pass pass = new Pass(jsonObj.getJSONObject("pass"));
                        ArrayList<Pass> passArrayList = new ArrayList<>();
                        passArrayList.add(pass);
                        passes = new Passes(passArrayList, null);
                    }

                }
                return parseAndSavePasses(db, passes, jsonObj, allPasses);
            } finally {
                db.endTransaction();
            }

        } else {
            return new Passes(new ArrayList<Pass>(), new ArrayList<Pass>());
        }
    }

    /**
     * Clears the download subscriptions on a new thread, so the caller does not wait for the
     * unsubscribes; this method can return before they have happened.
     */
    private void cancelTemplateDownloading() {

        Log.d(TAG, "Cancelling current VPT download tasks");
        new Thread(new Runnable() {
            @Override
            public void run() {
                templatesDownloadSubscriptions.clear();
            }
        }).start();
    }

    /**
     * Parse the JSON returned from the API and save it to the cache without a database clear.
     *
     * @param response A JsonResponse object.
     * @return Passes object.
     */
    protected Passes parseJsonResponseAndSaveWithoutDBClear(JsonResponse response)
        throws JSONException, IOException {
        Log.d(
            TAG + ".parseJsonResponseAndSaveWithoutDBClear(JsonResponse)",
            "Parsing JSON response & saving.."
        );
        // Same null-token result as the clearing variants.
        if (oauth_token == null) {
            return new Passes(new ArrayList<Pass>(), new ArrayList<Pass>());
        }
        if (oauth_token != null) {
            SQLiteDatabase db = getSafeDb();
            db.beginTransaction();
            try {
                Passes passes = null;
                JSONObject jsonObj = response.getData();
                // Without a delete, passes missing from this response stay cached, and passes
                // present in it are upserted.
                if (jsonObj.has("passes")) {
                    //A multi pass response
                    passes = new Passes(jsonObj);
                } else if (jsonObj.has("pass")) {
                    //A single pass response
                    if (jsonObj.getJSONObject("pass").has("pass_set_passes")) {
                        ArrayList<Pass> passArrayList = Pass.createListFromJson(
                            jsonObj.getJSONObject("pass").getJSONArray("pass_set_passes")
                        );
                        passes = new Passes(passArrayList, null);
                    } else {
                        Pass pass = new Pass(jsonObj.getJSONObject("pass"));
                        ArrayList<Pass> passArrayList = new ArrayList<>();
                        passArrayList.add(pass);
                        passes = new Passes(passArrayList, null);
                    }
                }
                // Downloads are not cancelled on this path, so template downloads already running
                // carry on.
                return parseAndSavePasses(db, passes, jsonObj);
            } finally {
                db.endTransaction();
            }
        } else {
            return new Passes(new ArrayList<Pass>(), new ArrayList<Pass>());
        }
    }

    /**
     * Save the animation images and passes in the caller's open transaction, marking it successful
     * when every save succeeded; the caller ends it.
     */
    private Passes parseAndSavePasses(SQLiteDatabase db, Passes passes, JSONObject jsonObj)
        throws JSONException {
        final String v3_animation_images_key = "v3_animation_images";
        // getJSONObject throws when the key is absent; the transaction then stays unmarked and the
        // caller's endTransaction rolls everything back.
        JSONObject v3_animation_images_obj = jsonObj.getJSONObject(v3_animation_images_key);

        boolean success = true;
        // names() returns null for an empty object, so the guard lets an empty image map through
        // without saving anything.
        JSONArray v3_animation_images_names = v3_animation_images_obj.names();
        if (v3_animation_images_names != null) {
            for (int i = 0; i < v3_animation_images_names.length(); ++i) {
                String v3_animation_image_uuid = v3_animation_images_names.getString(i);
                String v3_animation_image_base64 = v3_animation_images_obj.getString(
                    v3_animation_image_uuid);
                // Each key is an image uuid and its value the base64 text; an object with two keys
                // stores two rows.
                success =
                    success && _mDatabaseManager.insertImage(
                        v3_animation_image_uuid,
                        v3_animation_image_base64
                    );
            }
        }

        // A false from any image or pass save skips every later save, because success is checked
        // first.
        for (Pass pass : passes.getPasses()) {
            success = success && _mDatabaseManager.save(pass);
        }

        // The sync flag lives in the user-account database, outside this transaction, and is
        // cleared even when success is false.
        UserAccountDatabaseManager uaDb = UserAccountDatabaseManager.getInstance(context);
        uaDb.insertApiSyncRequired(false);

        if (success) {
            db.setTransactionSuccessful();
        }

        return passes;
    }

    /**
     * Like the three-argument form, but first swaps in cached passes: for each response pass whose
     * uuid matches one in allPasses, the cached object is used unless the response's timeModified
     * is strictly later.
     */
    private Passes parseAndSavePasses(SQLiteDatabase db,
                                      Passes passes,
                                      JSONObject jsonObj,
                                      ArrayList<Pass> allPasses) throws JSONException {
        final String v3_animation_images_key = "v3_animation_images";
        JSONObject v3_animation_images_obj = jsonObj.getJSONObject(v3_animation_images_key);

        boolean success = true;
        JSONArray v3_animation_images_names = v3_animation_images_obj.names();
        if (v3_animation_images_names != null) {
            for (int i = 0; i < v3_animation_images_names.length(); ++i) {
                String v3_animation_image_uuid = v3_animation_images_names.getString(i);
                String v3_animation_image_base64 = v3_animation_images_obj.getString(
                    v3_animation_image_uuid);
                success =
                    success && _mDatabaseManager.insertImage(
                        v3_animation_image_uuid,
                        v3_animation_image_base64
                    );
            }
        }
        // A response time of 10:00 against a cached 10:05 keeps the cached pass, 10:10 keeps the
        // response, and equal times keep the cached one. Both passes need a timeModified for the
        // comparison.
        for (int i = 0; i < passes.getPasses().size(); i++) {
            for (int x = 0; x < allPasses.size(); x++) {
                if (passes.getPasses()
                    .get(i)
                    .getUuid()
                    .equals(allPasses.get(x).getUuid())) {
                    if (!passes.getPasses()
                        .get(i)
                        .getTimeModified()
                        .after(allPasses.get(x).getTimeModified())) {
                        passes.getPasses().set(i, allPasses.get(x));
                    }
                }
            }
        }
        for (Pass pass : passes.getPasses()) {
            success = success && _mDatabaseManager.save(pass);
        }

        UserAccountDatabaseManager uaDb = UserAccountDatabaseManager.getInstance(context);
        uaDb.insertApiSyncRequired(false);

        if (success) {
            db.setTransactionSuccessful();
        }

        return passes;
    }

    /**
     * Opens directly with the token, so an open failure throws instead of recreating the file as
     * getSafeDb would.
     */
    private void deleteAllActivationRestrictionData() {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        db.delete(CACHED_ACTIVATION_RESTRICTIONS_TABLE, null, null);
    }

    /**
     * Loads the single-cutoff restriction by uuid, or returns null. The object is built with the
     * requested uuid, and its type is true when stored as 1.
     */
    private ActivationRestriction getActivationRestriction(String uuid) {
        //cursor for all rows that match the ActivationRestriction UUID
        SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(
            CACHED_ACTIVATION_RESTRICTIONS_TABLE,
            new String[] {
                ACTIVATION_RESTRICTION_UUID,
                ACTIVATION_RESTRICTION_TYPE,
                ACTIVATION_RESTRICTION_CUTOFF_YEAR,
                ACTIVATION_RESTRICTION_CUTOFF_MONTH,
                ACTIVATION_RESTRICTION_CUTOFF_DAY,
                ACTIVATION_RESTRICTION_CUTOFF_HOUR,
                ACTIVATION_RESTRICTION_CUTOFF_MINUTE,
                ACTIVATION_RESTRICTION_CUTOFF_SECOND,
                ACTIVATION_RESTRICTION_CUTOFF_TIMEZONE
            },
            "uuid=?",
            new String[] { uuid },
            null,
            null,
            null
        );

        ActivationRestriction activationRestriction = null;
        if (cursor.moveToFirst()) {
            boolean type = cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_TYPE)) == 1;
            int cutoffYear =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_CUTOFF_YEAR));
            int cutoffMonth =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_CUTOFF_MONTH));
            int cutoffDay = cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_CUTOFF_DAY));
            int cutoffHour =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_CUTOFF_HOUR));
            int cutoffMinute =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_CUTOFF_MINUTE));
            int cutoffSecond =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_CUTOFF_SECOND));
            TimeZone cutoffTimezone = TimeZone.getTimeZone(
                cursor.getString(cursor.getColumnIndex(ACTIVATION_RESTRICTION_CUTOFF_TIMEZONE)));

            activationRestriction = new ActivationRestriction(
                uuid,
                type,
                cutoffYear,
                cutoffMonth,
                cutoffDay,
                cutoffHour,
                cutoffMinute,
                cutoffSecond,
                cutoffTimezone
            );
        }
        cursor.close();

        return activationRestriction;
    }

    /**
     * Upserts the restriction, storing the type as 1 or 0 and the timezone by ID; the timezone
     * must be non-null.
     */
    private boolean insert(ActivationRestriction activationRestriction) {
        SQLiteDatabase db = getSafeDb();

        ContentValues values = new ContentValues();
        values.put(ACTIVATION_RESTRICTION_UUID, activationRestriction.getUuid());
        values.put(ACTIVATION_RESTRICTION_TYPE, activationRestriction.getType() ? 1 : 0);
        values.put(ACTIVATION_RESTRICTION_CUTOFF_YEAR, activationRestriction.getCutoffYear());
        values.put(ACTIVATION_RESTRICTION_CUTOFF_MONTH, activationRestriction.getCutoffMonth());
        values.put(ACTIVATION_RESTRICTION_CUTOFF_DAY, activationRestriction.getCutoffDay());
        values.put(ACTIVATION_RESTRICTION_CUTOFF_HOUR, activationRestriction.getCutoffHour());
        values.put(ACTIVATION_RESTRICTION_CUTOFF_MINUTE, activationRestriction.getCutoffMinute());
        values.put(ACTIVATION_RESTRICTION_CUTOFF_SECOND, activationRestriction.getCutoffSecond());
        values.put(
            ACTIVATION_RESTRICTION_CUTOFF_TIMEZONE,
            activationRestriction.getCutoffTimezone().getID()
        );
        long id = db.insert(CACHED_ACTIVATION_RESTRICTIONS_TABLE, null, values);

        if (id == -1) {
            Log.e(
                TAG + ".insert(ActivationRestriction)",
                "failed writing ActivationRestriction: " + activationRestriction.getUuid()
            );
        }

        return id != -1;
    }

    protected boolean save(ActivationRestriction activationRestriction) {
        return _mDatabaseManager.insert(activationRestriction);
    }

    private void deleteAllActivationRestrictionV2Data() {
        SQLiteDatabase db = getSafeDb();
        db.delete(CACHED_ACTIVATION_RESTRICTIONS_V2_TABLE, null, null);
    }

    /**
     * Loads a V2 restriction by uuid with its exceptions, or returns null. Exceptions come from
     * the CSV column, each looked up in the exception table; a uuid without a row adds null to the
     * list, since nothing filters it.
     */
    private ActivationRestrictionV2 getActivationRestrictionV2(String uuid) {
        //cursor for all rows that match the ActivationRestriction UUID
        SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(
            CACHED_ACTIVATION_RESTRICTIONS_V2_TABLE,
            new String[] {
                ACTIVATION_RESTRICTION_V2_UUID,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_YEAR,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_MONTH,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY_OF_WEEK,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_HOUR,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_MINUTE,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_SECOND,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_YEAR,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MONTH,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY_OF_WEEK,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_HOUR,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MINUTE,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_SECOND,
                ACTIVATION_RESTRICTION_V2_CUTOFF_TIMEZONE,
                ACTIVATION_RESTRICTION_V2_FIRST_ACTIVATION_ONLY,
                ACTIVATION_RESTRICTION_V2_ACTIVATION_RESTRICTION_EXCEPTION_UUID_CSV
            },
            "uuid=?",
            new String[] { uuid },
            null,
            null,
            null
        );

        ActivationRestrictionV2 activationRestriction = null;
        if (cursor.moveToFirst()) {
            int startCutoffYear =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_YEAR));
            int startCutoffMonth =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_MONTH));
            int startCutoffDay =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY));
            int startCutoffDayOfWeek = cursor.getInt(
                cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY_OF_WEEK));
            int startCutoffHour =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_HOUR));
            int startCutoffMinute =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_MINUTE));
            int startCutoffSecond =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_SECOND));
            int stopCutoffYear =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_YEAR));
            int stopCutoffMonth =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MONTH));
            int stopCutoffDay =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY));
            int stopCutoffDayOfWeek = cursor.getInt(
                cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY_OF_WEEK));
            int stopCutoffHour =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_HOUR));
            int stopCutoffMinute =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MINUTE));
            int stopCutoffSecond =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_SECOND));
            TimeZone cutoffTimezone = TimeZone.getTimeZone(cursor.getString(
                cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_CUTOFF_TIMEZONE)));
            boolean firstActivationOnly = cursor.getInt(
                cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_FIRST_ACTIVATION_ONLY)) == 1;
            // An empty CSV yields no exception lookups; "e1,e2" yields two.
            String[] activationRestrictionExceptionUuids =
                TextUtils.split(cursor.getString(cursor.getColumnIndex(
                    ACTIVATION_RESTRICTION_V2_ACTIVATION_RESTRICTION_EXCEPTION_UUID_CSV)), ",");
            ArrayList<ActivationRestrictionException> activationRestrictionExceptions =
                new ArrayList<>();
            for (String activationRestrictionExceptionUuid : activationRestrictionExceptionUuids) {
                activationRestrictionExceptions.add(_mDatabaseManager.getActivationRestrictionException(activationRestrictionExceptionUuid));
            }

            activationRestriction = new ActivationRestrictionV2(
                uuid,
                startCutoffYear,
                startCutoffMonth,
                startCutoffDay,
                startCutoffDayOfWeek,
                startCutoffHour,
                startCutoffMinute,
                startCutoffSecond,
                stopCutoffYear,
                stopCutoffMonth,
                stopCutoffDay,
                stopCutoffDayOfWeek,
                stopCutoffHour,
                stopCutoffMinute,
                stopCutoffSecond,
                cutoffTimezone,
                firstActivationOnly,
                activationRestrictionExceptions
            );
        }
        cursor.close();

        return activationRestriction;
    }

    /**
     * Upserts every cutoff field, the timezone ID, the flag as 1 or 0 and the exception uuids as a
     * CSV. A null exception list is written as an empty string, so reading it back splits to no
     * exceptions.
     */
    private boolean insert(ActivationRestrictionV2 activationRestriction) {
        SQLiteDatabase db = getSafeDb();

        ContentValues values = new ContentValues();
        values.put(ACTIVATION_RESTRICTION_V2_UUID, activationRestriction.getUuid());
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_YEAR,
            activationRestriction.getStartCutoffYear()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_MONTH,
            activationRestriction.getStartCutoffMonth()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY,
            activationRestriction.getStartCutoffDay()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY_OF_WEEK,
            activationRestriction.getStartCutoffDayOfWeek()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_HOUR,
            activationRestriction.getStartCutoffHour()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_MINUTE,
            activationRestriction.getStartCutoffMinute()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_SECOND,
            activationRestriction.getStartCutoffSecond()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_YEAR,
            activationRestriction.getStopCutoffYear()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MONTH,
            activationRestriction.getStopCutoffMonth()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY,
            activationRestriction.getStopCutoffDay()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY_OF_WEEK,
            activationRestriction.getStopCutoffDayOfWeek()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_HOUR,
            activationRestriction.getStopCutoffHour()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MINUTE,
            activationRestriction.getStopCutoffMinute()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_SECOND,
            activationRestriction.getStopCutoffSecond()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_CUTOFF_TIMEZONE,
            activationRestriction.getCutoffTimezone().getID()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_FIRST_ACTIVATION_ONLY,
            activationRestriction.getFirstActivationOnly() ? 1 : 0
        );
        if (activationRestriction.getActivationRestrictionExceptions() != null) {
            values.put(
                ACTIVATION_RESTRICTION_V2_ACTIVATION_RESTRICTION_EXCEPTION_UUID_CSV,
                ActivationRestrictionException.getUuidCsvFromArray(activationRestriction.getActivationRestrictionExceptions())
            );
        } else {
            values.put(
                ACTIVATION_RESTRICTION_V2_ACTIVATION_RESTRICTION_EXCEPTION_UUID_CSV,
                ""
            );
        }
        long id = db.insert(CACHED_ACTIVATION_RESTRICTIONS_V2_TABLE, null, values);

        if (id == -1) {
            Log.e(
                TAG + ".insert(ActivationRestrictionV2)",
                "failed writing ActivationRestrictionV2: " + activationRestriction.getUuid()
            );
        }

        return id != -1;
    }

    protected boolean save(ActivationRestrictionV2 activationRestriction) {
        return _mDatabaseManager.insert(activationRestriction);
    }

    /**
     * Loads one exception by uuid with its cutoffs, flag and parent restriction uuid, or returns
     * null.
     */
    private ActivationRestrictionException getActivationRestrictionException(String uuid) {
        //cursor for all rows that match the ActivationRestrictionException UUID
        SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(
            CACHED_ACTIVATION_RESTRICTION_EXCEPTIONS_TABLE,
            new String[] {
                ACTIVATION_RESTRICTION_V2_UUID,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_YEAR,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_MONTH,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY_OF_WEEK,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_HOUR,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_MINUTE,
                ACTIVATION_RESTRICTION_V2_START_CUTOFF_SECOND,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_YEAR,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MONTH,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY_OF_WEEK,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_HOUR,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MINUTE,
                ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_SECOND,
                ACTIVATION_RESTRICTION_V2_CUTOFF_TIMEZONE,
                ACTIVATION_RESTRICTION_V2_FIRST_ACTIVATION_ONLY,
                ACTIVATION_RESTRICTION_EXCEPTION_ACTIVATION_RESTRICTION_UUID
            },
            "uuid=?",
            new String[] { uuid },
            null,
            null,
            null
        );

        ActivationRestrictionException activationRestrictionException = null;
        if (cursor.moveToFirst()) {
            int startCutoffYear =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_YEAR));
            int startCutoffMonth =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_MONTH));
            int startCutoffDay =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY));
            int startCutoffDayOfWeek = cursor.getInt(
                cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY_OF_WEEK));
            int startCutoffHour =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_HOUR));
            int startCutoffMinute =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_MINUTE));
            int startCutoffSecond =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_START_CUTOFF_SECOND));
            int stopCutoffYear =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_YEAR));
            int stopCutoffMonth =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MONTH));
            int stopCutoffDay =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY));
            int stopCutoffDayOfWeek = cursor.getInt(
                cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY_OF_WEEK));
            int stopCutoffHour =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_HOUR));
            int stopCutoffMinute =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MINUTE));
            int stopCutoffSecond =
                cursor.getInt(cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_SECOND));
            TimeZone cutoffTimezone = TimeZone.getTimeZone(cursor.getString(
                cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_CUTOFF_TIMEZONE)));
            boolean firstActivationOnly = cursor.getInt(
                cursor.getColumnIndex(ACTIVATION_RESTRICTION_V2_FIRST_ACTIVATION_ONLY)
            ) == 1;
            String activationRestrictionUuid = cursor.getString(
                cursor.getColumnIndex(ACTIVATION_RESTRICTION_EXCEPTION_ACTIVATION_RESTRICTION_UUID)
            );

            activationRestrictionException = new ActivationRestrictionException(
                uuid,
                startCutoffYear,
                startCutoffMonth,
                startCutoffDay,
                startCutoffDayOfWeek,
                startCutoffHour,
                startCutoffMinute,
                startCutoffSecond,
                stopCutoffYear,
                stopCutoffMonth,
                stopCutoffDay,
                stopCutoffDayOfWeek,
                stopCutoffHour,
                stopCutoffMinute,
                stopCutoffSecond,
                cutoffTimezone,
                firstActivationOnly,
                activationRestrictionUuid
            );
        }
        cursor.close();

        return activationRestrictionException;
    }

    /**
     * Upserts the exception row; unlike the other inserts it logs nothing, and only the return
     * value reports a failure.
     */
    private boolean insert(ActivationRestrictionException activationRestrictionException) {
        SQLiteDatabase db = getSafeDb();

        ContentValues values = new ContentValues();
        values.put(ACTIVATION_RESTRICTION_V2_UUID, activationRestrictionException.getUuid());
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_YEAR,
            activationRestrictionException.getStartCutoffYear()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_MONTH,
            activationRestrictionException.getStartCutoffMonth()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY,
            activationRestrictionException.getStartCutoffDay()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_DAY_OF_WEEK,
            activationRestrictionException.getStartCutoffDayOfWeek()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_HOUR,
            activationRestrictionException.getStartCutoffHour()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_MINUTE,
            activationRestrictionException.getStartCutoffMinute()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_START_CUTOFF_SECOND,
            activationRestrictionException.getStartCutoffSecond()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_YEAR,
            activationRestrictionException.getStopCutoffYear()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MONTH,
            activationRestrictionException.getStopCutoffMonth()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY,
            activationRestrictionException.getStopCutoffDay()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_DAY_OF_WEEK,
            activationRestrictionException.getStopCutoffDayOfWeek()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_HOUR,
            activationRestrictionException.getStopCutoffHour()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_MINUTE,
            activationRestrictionException.getStopCutoffMinute()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_STOP_CUTOFF_SECOND,
            activationRestrictionException.getStopCutoffSecond()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_CUTOFF_TIMEZONE,
            activationRestrictionException.getCutoffTimezone().getID()
        );
        values.put(
            ACTIVATION_RESTRICTION_V2_FIRST_ACTIVATION_ONLY,
            activationRestrictionException.getFirstActivationOnly() ? 1 : 0
        );
        values.put(
            ACTIVATION_RESTRICTION_EXCEPTION_ACTIVATION_RESTRICTION_UUID,
            activationRestrictionException.getActivationRestrictionUuid()
        );
        long id = db.insert(CACHED_ACTIVATION_RESTRICTION_EXCEPTIONS_TABLE, null, values);

        return id != -1;
    }

    protected boolean save(ActivationRestrictionException activationRestrictionException) {
        return _mDatabaseManager.insert(activationRestrictionException);
    }

    /**
     * Upserts the template with its library uuids as a JSON array, then upserts each library row
     * from the template's own objects. Library results do not affect the return value, which
     * reflects only the template row.
     */
    private boolean insert(VisualPassTemplate visualPassTemplate) {
        SQLiteDatabase db = getSafeDb();

        ContentValues values = new ContentValues();
        values.put(VISUAL_PASS_UUID, visualPassTemplate.getUuid());
        values.put(VISUAL_PASS_TITLE, visualPassTemplate.getTitle());
        values.put(VISUAL_PASS_DESCRIPTION, visualPassTemplate.getDescription());
        values.put(VISUAL_PASS_HTML_SOURCE, visualPassTemplate.getHtml_source());
        values.put(VISUAL_PASS_VERSION, visualPassTemplate.getVersion());
        values.put(
            VISUAL_PREACTIVATION_REQUIRED,
            visualPassTemplate.getPreactivationRequired()
        );
        // Two libraries with uuids a and b are stored as ["a","b"].
        ArrayList<String> jsonJsLibraryUUIDs = new ArrayList<>();
        for (JavascriptLibrary j : visualPassTemplate.getJsLibraries()) {
            jsonJsLibraryUUIDs.add(j.getUuid());
        }
        JSONArray jsonJsLibraryUuidArray = new JSONArray(jsonJsLibraryUUIDs);
        values.put(VISUAL_PASS_JS_LIBRARIES, jsonJsLibraryUuidArray.toString());
        long id = db.insert(CACHED_VISUAL_PASS_TEMPLATES_TABLE, null, values);

        if (id == -1) {
            Log.e(TAG, "failed writing visual pass template");
        }

        for (JavascriptLibrary j : visualPassTemplate.getJsLibraries()) {
            _mDatabaseManager.save(j);
        }

        return id != -1;
    }

    public boolean save(VisualPassTemplate visualPassTemplate) throws JSONException {
        return _mDatabaseManager.insert(visualPassTemplate);
    }

    /**
     * Pulls the templates from the database
     */
    public ArrayList<VisualPassTemplate> getVisualPassTemplate(String uuid) throws JSONException {
        // At most one row can match because uuid is unique; the list is empty when the template is
        // not cached.
        SQLiteDatabase db = getSafeDb();

        ArrayList<VisualPassTemplate> visualPassTemplates = new ArrayList<>();
        ArrayList<JavascriptLibrary> javascriptLibraries = new ArrayList<>();
        //JSON array to parse the uuid array to objects
        Cursor c = db.query(CACHED_VISUAL_PASS_TEMPLATES_TABLE, new String[]{VISUAL_PASS_UUID, VISUAL_PASS_TITLE,
            VISUAL_PASS_DESCRIPTION, VISUAL_PASS_HTML_SOURCE, VISUAL_PASS_VERSION, VISUAL_PREACTIVATION_REQUIRED,
            VISUAL_PASS_JS_LIBRARIES}, VISUAL_PASS_UUID + "=?", new String[]{uuid}, null, null, null);
        while (c.moveToNext()) {
            String pt_uuid = c.getString(c.getColumnIndex(VISUAL_PASS_UUID));
            String pt_title = c.getString(c.getColumnIndex(VISUAL_PASS_TITLE));
            String pt_description = c.getString(c.getColumnIndex(VISUAL_PASS_DESCRIPTION));
            String pt_html_source = c.getString(c.getColumnIndex(VISUAL_PASS_HTML_SOURCE));
            String pt_version = c.getString(c.getColumnIndex(VISUAL_PASS_VERSION));
            // Stored from getPreactivationRequired; read back as true only when the column reads
            // as 1.
            boolean pt_preactivation =
                c.getInt(c.getColumnIndex(VISUAL_PREACTIVATION_REQUIRED)) == 1;
            String pt_js = c.getString(c.getColumnIndex(VISUAL_PASS_JS_LIBRARIES));
            // Parses the stored uuid array and loads each library with getJavascriptLibrary; a
            // library without a source comes back null and that null is kept in the list.
            JSONArray jsArray = new JSONArray(pt_js);
            for (int i = 0; i < jsArray.length(); i++) {
                javascriptLibraries.add(getJavascriptLibrary(jsArray.getString(i)));
            }
            visualPassTemplates.add(new VisualPassTemplate(
                pt_uuid,
                pt_title,
                pt_description,
                pt_html_source,
                pt_version,
                pt_preactivation,
                javascriptLibraries
            ));
        }
        c.close();

        return visualPassTemplates;
    }

    /**
     * True only when a row with exactly this uuid exists. The loop keeps the last uuid read, and
     * with a unique key there is at most one.
     */
    public boolean isVisualTemplateInDb(String uuid) {
        SQLiteDatabase db = getSafeDb();
        String QueryUuid = "";
        Cursor c = db.query(
            CACHED_VISUAL_PASS_TEMPLATES_TABLE,
            new String[]{VISUAL_PASS_UUID},
            VISUAL_PASS_UUID + "=?",
            new String[]{uuid},
            null,
            null,
            null
        );
        while (c.moveToNext()) {
            QueryUuid = c.getString(c.getColumnIndex(VISUAL_PASS_UUID));
        }
        c.close();

        if (QueryUuid.equals(uuid)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when a row exists for the uuid, whether or not its source has been downloaded;
     * getJavascriptLibrary is the lookup that also requires a source.
     */
    public boolean isJavaScriptLibraryAlreadyInDb(String uuid) {
        SQLiteDatabase db = getSafeDb();
        String QueryUuid = "";
        Cursor c = db.query(
            CACHED_JS_LIBRARY_TABLE,
            new String[]{JS_UUID},
            JS_UUID + "=?",
            new String[]{uuid},
            null,
            null,
            null
        );
        while (c.moveToNext()) {
            QueryUuid = c.getString(c.getColumnIndex(JS_UUID));
        }
        c.close();

        if (QueryUuid.equals(uuid)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the cached library only when its source is present; a row with a NULL source, or no
     * row at all, gives null. The download step in getVisualPassTemplateFromApi treats that null
     * as the signal to fetch.
     */
    public JavascriptLibrary getJavascriptLibrary(final String uuid) {
        SQLiteDatabase db = getSafeDb();
        JavascriptLibrary j = null;

        Cursor c = db.query(CACHED_JS_LIBRARY_TABLE, new String[]{JS_UUID, JS_SOURCE, JS_URL, JS_FILENAME},
            JS_UUID + "=?", new String[]{uuid}, null, null, null);
        while (c.moveToNext()) {
            final String JUUID = c.getString(c.getColumnIndex(JS_UUID));
            final String JNAME = c.getString(c.getColumnIndex(JS_FILENAME));
            final String JURL = c.getString(c.getColumnIndex(JS_URL));
            final String JSOURCE = c.getString(c.getColumnIndex(JS_SOURCE));

            if (JSOURCE == null) {
                new Thread(new Runnable() {
                    public void run() {
                        if (!isJavaScriptLibraryAlreadyInDb(JUUID)) {
                            downloadJavascripts(new JavascriptLibrary(JUUID, JNAME, JURL, JSOURCE));
                        }
                    }
                });
            } else {
                j = new JavascriptLibrary(JUUID, JNAME, JURL, JSOURCE);
            }
        }

        c.close();
        return j;
    }

    /**
     * The whole row is replaced, so the stored source becomes whatever this object carries, null
     * included.
     */
    public boolean save(JavascriptLibrary javascriptLibrary) {

        return _mDatabaseManager.insert(javascriptLibrary);
    }

    private boolean insert(JavascriptLibrary javascriptLibrary) {
        SQLiteDatabase db = getSafeDb();

        ContentValues values = new ContentValues();
        values.put(JS_UUID, javascriptLibrary.getUuid());
        values.put(JS_FILENAME, javascriptLibrary.getFilename());
        values.put(JS_URL, javascriptLibrary.getUrl());
        values.put(JS_SOURCE, javascriptLibrary.getSource());
        long id = db.insert(CACHED_JS_LIBRARY_TABLE, null, values);

        if (id == -1) {
            Log.e(TAG, "failed writing javascript library");
        }

        return id != -1;
    }

    /**
     * Opens directly with the token, without getSafeDb's delete-and-retry.
     */
    private void deleteAllImageData() {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        db.delete(CACHED_IMAGES_TABLE, null, null);
    }

    /**
     * Returns the stored base64 text for an image uuid, or null when there is no row or no token.
     */
    private String getBase64Image(String uuid) {
        if (oauth_token == null) {
            return null;
        }
        final String ret;

        final SQLiteDatabase db = getSafeDb();
        Cursor cursor = db.query(
            CACHED_IMAGES_TABLE,
            new String[] { IMAGE_BASE64 },
            "uuid=?",
            new String[] { uuid },
            null,
            null,
            null
        );

        if (cursor.moveToFirst()) {
            ret = cursor.getString(cursor.getColumnIndex(IMAGE_BASE64));
        } else {
            ret = null;
        }
        cursor.close();

        return ret;
    }

    /**
     * Upserts the base64 text under the uuid; parseAndSavePasses calls it inside its transaction.
     */
    private boolean insertImage(String uuid, String base64) {
        SQLiteDatabase db = getSafeDb();

        ContentValues values = new ContentValues();
        values.put(IMAGE_UUID, uuid);
        values.put(IMAGE_BASE64, base64);
        long id = db.insert(CACHED_IMAGES_TABLE, null, values);

        if (id == -1) {
            Log.e(TAG + ".insertImage(String, String)", "failed writing Image: " + uuid);
        }

        return id != -1;
    }

    /**
     * Maps a position in the V3's animation image list to its cached base64 text. With three
     * uuids, index 2 reads the third image and index 3 returns null; a null list also returns
     * null.
     */
    protected String getBase64AnimationImage(V3 v3, int imagePositionIndex) {
        if (v3.getAnimationImageUuids() != null && v3.getAnimationImageUuids().size() > imagePositionIndex) {
            String uuid = v3.getAnimationImageUuids().get(imagePositionIndex);
            return _mDatabaseManager.getBase64Image(uuid);
        } else {
            return null;
        }
    }

    /**
     * Reload the given passes from the cache.
     *
     * @param passes A list of all passes.
     * @return Passes object.
     */
    protected Passes updatePassesFromCache(Passes passes) {
        ArrayList<Pass> list = new ArrayList<>();
        for (Pass pass : passes.getPasses()) {
            if (pass != null) {
                // Null inputs are skipped, but a uuid with no cached row adds null, because
                // getPass returns null in that case.
                list.add(_mDatabaseManager.getPass(pass.getUuid()));
            }
        }
        // Locked passes are carried over from the input as they are.
        return new Passes(list, passes.getLockedPasses());
    }

    /**
     * Cancels downloads, then, when a token is set, closes the open database and deletes its file.
     * The singleton remains, and the next open through the helper creates a fresh file through
     * onCreate.
     */
    protected void deleteDb() {
        cancelTemplateDownloading();

        // Without a token the file stays in place, although downloads were still cancelled above.
        if (oauth_token == null) {
            return;
        }
        SQLiteDatabase db = getSafeDb();
        String dbPath = db.getPath();
        File dbFile = new File(dbPath);
        db.close();
        //noinspection ResultOfMethodCallIgnored
        dbFile.delete();

    }

    /**
     * Runs the given SQL text and returns two cursors: slot 0 holds the result positioned on its
     * first row when there is at least one row, otherwise null; slot 1 holds a one-column status
     * cursor whose row is "Success" or the error message. No token check is made before opening.
     */
    public ArrayList<Cursor> getData(String Query) {
        SQLiteDatabase db = getWritableDatabase(oauth_token);
        String[] columns = new String[]{"mesage"};
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message if any errors are triggered
        ArrayList<Cursor> alc = new ArrayList<>(2);
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);

        try {
            String maxQuery = Query;
            //execute the query results will be save in Cursor c
            Cursor c = db.rawQuery(maxQuery, null);

            //add value to cursor2
            Cursor2.addRow(new Object[]{"Success"});

            alc.set(1, Cursor2);
            // rawQuery runs lazily, and getCount executes the statement still inside the try, so
            // SQL errors reach the catch blocks. An empty result closes its cursor and leaves slot
            // 0 null.
            if (null != c && c.getCount() > 0) {

                alc.set(0, c);
                c.moveToFirst();

                Cursor2.close();
                return alc;
            }
            if (null != c) {
                c.close();
            }
            Cursor2.close();
            return alc;
        } catch (SQLException sqlEx) {
            // The SQLCipher SQLException is caught first; any other exception reaches the general
            // catch, which records its message the same way.
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[]{"" + sqlEx.getMessage()});
            alc.set(1, Cursor2);
            Cursor2.close();
            return alc;
        } catch (Exception ex) {

            Log.d("printing exception", ex.getMessage());

            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, Cursor2);
            Cursor2.close();
            return alc;
        }
    }
}
