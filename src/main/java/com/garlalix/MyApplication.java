/*
 * Runs once per process before any activity and sets up state that the rest of the app reads
 * through static fields. onCreate records the instance and resets set_home_fragment. It then opens
 * one private SharedPreferences file per stored value, with an editor for each, and builds a
 * shared pop-in ScaleAnimation. The remaining statics are server URL strings, validation regexes
 * and directory names fixed at class load. Every preference, editor and the animation field is
 * null until onCreate has run.
 */
package com.garlalix;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

public class MyApplication extends Application {


    /**
     * Set in onCreate and returned by getInstance; null before the application object is created.
     */
    public static MyApplication instance;
    /**
     * Unlike the patterns below, these URL fields are not final, so any code can reassign them at
     * runtime and every later reader sees the new value.
     */
    public static String BASE_URL = "https://www.app-server.example/web/api/v1/";
    public static String DOC_PATH = "https://www.app-server.example/web/public/images/auditdocs/";
    public static String SIGNATURE_PATH = "https://www.app-server.example/web/public/images/signature/";
    public static String ANSWERFILE_PATH = "https://www.app-server.example/web/public/media/";
    public static String Profile_image_path = "https://www.app-server.example/web/";
    /**
     * One animation object shared by every caller, built in onCreate.
     */
    public static ScaleAnimation scale;
    /**
     * Reset to 0 in onCreate, so each new process starts from 0 whatever was set before.
     */
    public static int set_home_fragment = 0;


    public static SharedPreferences sharedPreferences_user_id;
    public static SharedPreferences sharedPreferences_user_name;
    public static SharedPreferences sharedPreferences_user_email;
    public static SharedPreferences sharedPreferences_user_first_name;
    public static SharedPreferences sharedPreferences_user_last_name;
    public static SharedPreferences sharedPreferences_user_phone;
    public static SharedPreferences sharedPreferences_lang;
    public static SharedPreferences share_notification;

    /**
     * Each editor is created once and shared. Edits made through it are buffered and reach the
     * file only on apply or commit, so one caller's uncommitted edits are also committed by the
     * next caller's apply on the same editor.
     */
    public static SharedPreferences.Editor editor_user_id;
    public static SharedPreferences.Editor editor_user_name;
    public static SharedPreferences.Editor editor_user_email;
    public static SharedPreferences.Editor editor_user_first_name;
    public static SharedPreferences.Editor editor_user_last_name;
    public static SharedPreferences.Editor editor_user_phone;
    public static SharedPreferences.Editor editor_notification;
    public static SharedPreferences.Editor editor_lang;


    public static SharedPreferences sharedPreferences_previous_login_user_id;
    public static SharedPreferences sharedPreferences_previous_login_user_name;
    public static SharedPreferences sharedPreferences_previous_login_user_email;
    public static SharedPreferences sharedPreferences_previous_login_user_mobile;
    public static SharedPreferences sharedPreferences_previous_login_user_password;
    public static SharedPreferences sharedPreferences_previous_login_user_role;
    public static SharedPreferences sharedPreferences_previous_login_user_company_id;
    public static SharedPreferences sharedPreferences_previous_login_user_image;

    /**
     * The editor_login_* editors belong to the matching sharedPreferences_previous_login_* files.
     */
    public static SharedPreferences.Editor editor_login_user_id;
    public static SharedPreferences.Editor editor_login_user_name;
    public static SharedPreferences.Editor editor_login_user_email;
    public static SharedPreferences.Editor editor_login_user_mobile;
    public static SharedPreferences.Editor editor_login_user_password;
    public static SharedPreferences.Editor editor_login_user_role;
    public static SharedPreferences.Editor editor_login_user_company_id;
    public static SharedPreferences.Editor editor_login_user_image;

    public static String pending = "";
    public static String perform = "";
    public static String past = "";
    /**
     * The lookaheads need one digit, one lowercase letter, one uppercase letter and one of @#$%
     * anywhere, and .{6,16} sets the length. "Abc@12" passes, while "abc@12" fails for lacking an
     * uppercase letter. With no ^ or $, a 17-character string fails only when checked with
     * matches(), not find().
     */
    public static final String PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{6,16})";
    public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";


    /**
     * The names begin with a slash so they can be appended directly to a base directory path.
     */
    public static final String IMAGE_DIRECTORY = "/fastWorlds_Photo";
    public static final String TABLE_DIRECTORY = "/Auditx7_Table";
    public static final String TABLE_DIRECTORY_BACKUP = "/Auditx7_TABLE_BACKUP";


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        set_home_fragment = 0;
        // Each value lives in its own private preferences file named by the string given here.
        sharedPreferences_user_id = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        editor_user_id = sharedPreferences_user_id.edit();
        sharedPreferences_user_name = getSharedPreferences("user_name", Context.MODE_PRIVATE);
        editor_user_name = sharedPreferences_user_name.edit();
        sharedPreferences_user_email = getSharedPreferences("user_email", Context.MODE_PRIVATE);
        editor_user_email = sharedPreferences_user_email.edit();
        sharedPreferences_user_first_name = getSharedPreferences("user_first_name", Context.MODE_PRIVATE);
        editor_user_first_name = sharedPreferences_user_first_name.edit();
        sharedPreferences_user_last_name = getSharedPreferences("user_last_name", Context.MODE_PRIVATE);
        editor_user_last_name = sharedPreferences_user_last_name.edit();
        // The file name is the persisted key: the field is called user_phone but the file is
        // "phone", so renaming a field is harmless, while changing one of these strings makes old
        // saved values unreachable.
        sharedPreferences_user_phone = getSharedPreferences("phone", Context.MODE_PRIVATE);
        editor_user_phone = sharedPreferences_user_phone.edit();
        share_notification = getSharedPreferences("notification", Context.MODE_PRIVATE);
        editor_notification = share_notification.edit();
        sharedPreferences_lang = getSharedPreferences("language", Context.MODE_PRIVATE);
        editor_lang = sharedPreferences_lang.edit();


        // The previous-login values likewise get one file each, named by these strings.
        sharedPreferences_previous_login_user_id = getSharedPreferences("previous_login_user_id", Context.MODE_PRIVATE);
        editor_login_user_id = sharedPreferences_previous_login_user_id.edit();
        sharedPreferences_previous_login_user_email = getSharedPreferences("previous_login_user_email", Context.MODE_PRIVATE);
        editor_login_user_email = sharedPreferences_previous_login_user_email.edit();
        sharedPreferences_previous_login_user_password = getSharedPreferences("previous_login_user_password", Context.MODE_PRIVATE);
        editor_login_user_password = sharedPreferences_previous_login_user_password.edit();
        sharedPreferences_previous_login_user_name = getSharedPreferences("previous_login_user_name", Context.MODE_PRIVATE);
        editor_login_user_name = sharedPreferences_previous_login_user_name.edit();
        sharedPreferences_previous_login_user_mobile = getSharedPreferences("previous_login_user_mobile", Context.MODE_PRIVATE);
        editor_login_user_mobile = sharedPreferences_previous_login_user_mobile.edit();
        sharedPreferences_previous_login_user_role = getSharedPreferences("previous_login_user_role", Context.MODE_PRIVATE);
        editor_login_user_role = sharedPreferences_previous_login_user_role.edit();
        sharedPreferences_previous_login_user_company_id = getSharedPreferences("previous_login_user_company_id", Context.MODE_PRIVATE);
        editor_login_user_company_id = sharedPreferences_previous_login_user_company_id.edit();
        sharedPreferences_previous_login_user_image = getSharedPreferences("previous_login_user_image", Context.MODE_PRIVATE);
        editor_login_user_image = sharedPreferences_previous_login_user_image.edit();

        // Scales from 0 to full size on both axes around the view's centre (pivot 0.5 relative to
        // itself) over 300 ms; OvershootInterpolator carries it past full size before settling
        // back.
        scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scale.setDuration(300);
        scale.setInterpolator(new OvershootInterpolator());

    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
