/*
 * Binds a list of bill-payment records to RecyclerView rows, each showing labelled fields and two
 * clickable areas. The complaint area replaces the activity's contentPanel with a Complain
 * fragment that carries the record's reference id. The print area opens a full-screen receipt
 * dialog filled from the same record and calls getProfile, which fills the dialog's header from
 * the profile endpoint. Both dialog buttons show a non-cancelable progress dialog for three
 * seconds and then open an invoice URL built from Config.BASE_URL and the record's id. The user id
 * and token are reread from shared preferences on every bind and kept in fields that the print
 * click passes on, and the header views are fields too, so each profile response fills the receipt
 * dialog opened last. The remaining helpers turn the bitmap field into a one-page PDF sized to the
 * screen, send a PDF to the print service, or share a file through a FileProvider.
 */
package com.garlalix.Adpter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.Fragment.Complain;
import com.garlalix.Model.BBPSLISTMODEL;
import com.garlalix.Model.Common;
import com.garlalix.Model.PdfDocumentAdapter;
import com.garlalix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BBPSLISTADAPTER extends RecyclerView.Adapter<BBPSLISTADAPTER.MyViewHolder> {
    /**
     * Holds the caller's list reference rather than a copy, so later changes to that list show
     * only after the adapter is notified; it is read by position in onBindViewHolder and sized in
     * getItemCount.
     */
    private List<BBPSLISTMODEL> bbpslistmodels;
    /**
     * Replaced by the parent's context in onCreateViewHolder; the complaint click casts it to
     * FragmentActivity and printData/printData2 cast it to Activity, so it must be an activity
     * context for those paths.
     */
    Context context;
    /**
     * printData and printData2 read this bitmap, scale it to the display size and store the scaled
     * copy back here, replacing the previous one.
     */
    private Bitmap bitmap;
    SharedPreferences prefs_profile, prefs_register;
    /**
     * Overwritten on every bind from "Register Details" (empty string when absent); the print
     * click hands the values from the latest bind to getProfile.
     */
    String u_id, log_code;
    Dialog dialog;
    /**
     * Header views of the receipt dialog opened most recently; getProfile's response writes into
     * whatever these point to when it arrives, so a second dialog opened before the first response
     * sends that response to the newer dialog.
     */
    private TextView name_profile, name_business, name_email, name_address,name_pin,profile_id;
    String profilemobile,profileemail,profilebusiness,profilename,profileaddress;

    /**
     * Looks up each row view once per inflated row, so binding only sets text and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView category, operator, canumber, amount, ref_id, mode, ackno, user_id, firm_name, user_name, mobile, status, response_message, date;
        RelativeLayout bbps_print_view, bbps_complain_view;


        public MyViewHolder(View itemView) {
            super(itemView);

            category = (TextView) itemView.findViewById(R.id.category);
            operator = (TextView) itemView.findViewById(R.id.operator);
            canumber = (TextView) itemView.findViewById(R.id.canumber);
            amount = (TextView) itemView.findViewById(R.id.amount);
            ref_id = (TextView) itemView.findViewById(R.id.ref_id);
            mode = (TextView) itemView.findViewById(R.id.mode);
            ackno = (TextView) itemView.findViewById(R.id.ackno);
            user_id = (TextView) itemView.findViewById(R.id.user_id);
            firm_name = (TextView) itemView.findViewById(R.id.firm_name);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            mobile = (TextView) itemView.findViewById(R.id.mobile);
            status = (TextView) itemView.findViewById(R.id.status);
            response_message = (TextView) itemView.findViewById(R.id.response_message);
            date = (TextView) itemView.findViewById(R.id.date);

            bbps_print_view = (RelativeLayout) itemView.findViewById(R.id.bbps_print_view);
            bbps_complain_view = (RelativeLayout) itemView.findViewById(R.id.bbps_complain_view);


        }
    }

    public BBPSLISTADAPTER(List<BBPSLISTMODEL> bbpslistmodels, Context context) {
        this.bbpslistmodels = bbpslistmodels;
        this.context = context;
    }

    /**
     * Inflates bbps_list without attaching it (RecyclerView attaches rows itself) and replaces the
     * context with the parent's, so later dialogs and casts use the hosting activity.
     */
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemViews = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbps_list, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemViews);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Preferences are reread on every bind, so the credentials used by the print dialog follow
        // the latest stored login.
        prefs_register = context.getSharedPreferences("Register Details",
                Context.MODE_PRIVATE);
        prefs_profile = context.getSharedPreferences("Profile Details", context.MODE_PRIVATE);

        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        // Each bind installs fresh listeners that capture this record, so a recycled holder's
        // clicks always refer to the record bound to it last.
        final BBPSLISTMODEL bbpslistmodel = bbpslistmodels.get(position);
        holder.category.setText("Category :" + bbpslistmodel.getCategory());
        holder.operator.setText("Operator :" + bbpslistmodel.getOperator());
        holder.canumber.setText("Consumer Number :" + bbpslistmodel.getCanumber());
        holder.amount.setText("Amount :" + bbpslistmodel.getAmount());
        holder.ref_id.setText("Reference ID :" + bbpslistmodel.getRef_id());
        holder.mode.setText("Mode :" + bbpslistmodel.getMode());
        holder.ackno.setText("Acknowledgement No.  :" + bbpslistmodel.getAckno());
        holder.user_id.setText("USER ID :" + bbpslistmodel.getUser_id());
        holder.firm_name.setText("Firm Name :" + bbpslistmodel.getFirm_name());
        holder.user_name.setText("User Name :" + bbpslistmodel.getUser_name());
        holder.mobile.setText("Mobile :" + bbpslistmodel.getMobile());
        holder.status.setText("Status :" + bbpslistmodel.getStatus());
        holder.response_message.setText("Massage :" + bbpslistmodel.getResponse_message());
        holder.date.setText("Date :" + bbpslistmodel.getDate());


        holder.bbps_complain_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Complain reads the reference id under the key "Ref Id"; replace removes whatever
                // fragment sat in contentPanel, and with no addToBackStack call this list is not
                // restored from the back stack when Back is pressed.
                Bundle bundle = new Bundle();
                bundle.putString("Ref Id", bbpslistmodel.getRef_id());
                Fragment fm = new Complain();
                fm.setArguments(bundle);
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();


            }
        });


        holder.bbps_print_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A new Dialog is built on each click and stored in the shared field, so the
                // adapter can reach only the most recent one.
                dialog = new Dialog(context, R.style.AppBaseTheme);
                dialog.setContentView(R.layout.bbps_recipte_view);
                dialog.show();
                final LinearLayout llPdf = (LinearLayout) dialog.findViewById(R.id.llPdf);


                profile_id = (TextView) dialog.findViewById(R.id.profile_id);
                name_profile = (TextView) dialog.findViewById(R.id.name_profile);
                name_business = (TextView) dialog.findViewById(R.id.name_business);
                name_email = (TextView) dialog.findViewById(R.id.name_email);
                name_address = (TextView) dialog.findViewById(R.id.name_address);
                name_pin = (TextView) dialog.findViewById(R.id.name_pin);

                final Button final_print_btn = (Button) dialog.findViewById(R.id.final_print_btn);
                final Button final_share_btn = (Button) dialog.findViewById(R.id.final_share_btn);


                // The receipt labels differ slightly from the row labels, e.g. "Reference No."
                // instead of "Reference ID", and no colon after the acknowledgement label.
                TextView cate_gory = (TextView) dialog.findViewById(R.id.cate_gory);
                TextView cate_operator = (TextView) dialog.findViewById(R.id.cate_operator);
                TextView con_num = (TextView) dialog.findViewById(R.id.con_num);
                TextView amount = (TextView) dialog.findViewById(R.id.amount);
                TextView ref_id = (TextView) dialog.findViewById(R.id.ref_id);
                TextView mode = (TextView) dialog.findViewById(R.id.mode);
                TextView akno = (TextView) dialog.findViewById(R.id.akno);
                TextView user_id = (TextView) dialog.findViewById(R.id.user_id);

                TextView firm_name = (TextView) dialog.findViewById(R.id.firm_name);
                TextView user_name = (TextView) dialog.findViewById(R.id.user_name);
                TextView mobile = (TextView) dialog.findViewById(R.id.mobile);
                TextView status = (TextView) dialog.findViewById(R.id.status);
                TextView res_massage = (TextView) dialog.findViewById(R.id.res_massage);
                TextView date = (TextView) dialog.findViewById(R.id.date);

                cate_gory.setText("Category :" + bbpslistmodel.getCategory());
                cate_operator.setText("Operator :" + bbpslistmodel.getOperator());
                con_num.setText("Consumer Number :" + bbpslistmodel.getCanumber());
                amount.setText("Amount :" + bbpslistmodel.getAmount());
                ref_id.setText("Reference No. :" + bbpslistmodel.getRef_id());
                mode.setText("Mode :" + bbpslistmodel.getMode());
                akno.setText("Acknowledgement No. " + bbpslistmodel.getAckno());
                user_id.setText("User ID :" + bbpslistmodel.getUser_id());
                firm_name.setText("Firm Name :" + bbpslistmodel.getFirm_name());
                user_name.setText("User name :" + bbpslistmodel.getUser_name());
                mobile.setText("Mobile number :" + bbpslistmodel.getMobile());
                status.setText("Status :" + bbpslistmodel.getStatus());
                res_massage.setText("Message :" + bbpslistmodel.getResponse_message());
                date.setText("Date :" + bbpslistmodel.getDate());


                // Asynchronous: the dialog is already showing, so its header keeps layout defaults
                // until a successful response arrives, and keeps them for good if the request
                // fails.
                getProfile(u_id, log_code);


                final_print_btn.setVisibility(View.VISIBLE);
                final_print_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final_print_btn.setVisibility(View.VISIBLE);
                        // Print and share run the same sequence: show a non-cancelable progress
                        // dialog, wait 3000 ms, cancel it and launch ACTION_VIEW. The delay is
                        // fixed and does not wait for any download; for an id of 42 this opens
                        // BASE_URL + "bbpsInvoice/42".
                        final ProgressDialog progress = new ProgressDialog(context);
                        progress.setTitle("Downloading");
                        progress.setMessage("Please wait Downloading File.....");
                        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog

                        progress.show();
                        // After 3 seconds dismiss the dialog and open the invoice
                        Runnable progressRunnable = new Runnable() {
                            @Override
                            public void run() {
                                progress.cancel();
                                // If no installed app can handle the URL, startActivity throws
                                // ActivityNotFoundException, which is not caught here.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "bbpsInvoice/" + bbpslistmodel.getId()));
                                context.startActivity(browserIntent);
                            }
                        };
                        // A Handler built without a Looper uses the calling thread's looper, here
                        // the main thread because onClick runs there; the posted runnable is not
                        // removed if the dialog or activity closes first.
                        Handler pdfHandler = new Handler();
                        pdfHandler.postDelayed(progressRunnable, 3000);

                    }
                });

                final_share_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This button also opens an invoice URL, with the "bbpsInvoicetr/" segment
                        // instead of "bbpsInvoice/", rather than sending a file; the visibility
                        // calls only keep both buttons visible.
                        final_print_btn.setVisibility(View.VISIBLE);
                        final_share_btn.setVisibility(View.VISIBLE);
                        final ProgressDialog progress = new ProgressDialog(context);
                        progress.setTitle("Downloading");
                        progress.setMessage("Please wait Downloading File.....");
                        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog

                        progress.show();
                        // After 3 seconds dismiss the dialog and open the invoice
                        Runnable progressRunnable = new Runnable() {
                            @Override
                            public void run() {
                                progress.cancel();
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "bbpsInvoicetr/" + bbpslistmodel.getId()));
                                context.startActivity(browserIntent);

                            }
                        };
                        Handler pdfHandler = new Handler();
                        pdfHandler.postDelayed(progressRunnable, 3000);

                    }
                });


            }
        });

    }

    @Override
    public int getItemCount() {
        return bbpslistmodels.size();
    }


    /**
     * Posts user_id and logintoken as a JSON body to Config.VIEW_PROFILE at high priority and
     * writes the result into the receipt header fields.
     */
    private void getProfile(String user_id, String login_code) {
        JSONObject payload1 = new JSONObject();
        try {

            // Android's JSONObject.put removes the key when the value is null, so a missing
            // credential is left out of the body instead of being sent as null.
            payload1.put("user_id", user_id);
            payload1.put("logintoken", login_code);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(Config.VIEW_PROFILE)
                .addJSONObjectBody(payload1)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {


                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only status 200 fills the header, following Profile_data, then Dtl,
                            // then name, firm_name, mobile and email; a missing key throws
                            // JSONException in getJSONObject/getString and is only logged, and any
                            // views set before the throw stay set.
                            if (response.getInt("status") == 200) {
                                JSONObject Dtl = response.getJSONObject("Profile_data").getJSONObject("Dtl");
                                String name = Dtl.getString("name");
                                String businessName = Dtl.getString("firm_name");
                                String mobnumber = Dtl.getString("mobile");
                                String email = Dtl.getString("email");

                                name_profile.setText(name);
                                name_business.setText(businessName);
                                name_email.setText(email);
                                // The mobile number goes into the address view with a "Mobile
                                // Number:" prefix; no address value is read.
                                name_address.setText("Mobile Number:" + mobnumber);


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network and HTTP failures are dropped with no message, so the header keeps
                    // whatever it showed.
                    @Override
                    public void onError(ANError anError) {

                    }


                });
    }

    /**
     * Draws v onto a new ARGB_8888 bitmap of width x height; v must already be measured and laid
     * out, and anything outside that size is clipped, e.g. a 1080x2400 view drawn at 1080x1200
     * keeps only its top half. At 4 bytes per pixel a 1080x2400 bitmap takes about 10 MB.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Writes the bitmap field as one PDF page whose size equals the display's pixel size, e.g.
     * 1080x2400 on such a screen, then prints through openGeneratedPDF. After an IOException it
     * shows the error in a toast, closes the document and returns before printing.
     */
    private void printData(String path) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // heightPixels and widthPixels are ints, so the round trip through float leaves them
        // unchanged.
        float hight = displaymetrics.heightPixels;
        float width = displaymetrics.widthPixels;

        int convertHighet = (int) hight, convertWidth = (int) width;

        // Below KitKat nothing is written, but openGeneratedPDF is still called and does nothing
        // on those versions either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas = page.getCanvas();

            Paint paint = new Paint();
            // Fills the page with the default Paint colour; the bitmap scaled to the page size and
            // drawn at 0,0 then covers the whole page.
            canvas.drawPaint(paint);

            bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);

            paint.setColor(Color.BLUE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            document.finishPage(page);

            // Any existing file at path is deleted before writing; try-with-resources closes the
            // stream even when writeTo throws.
            if (new File(path).exists())
                new File(path).delete();

            try {
                try (FileOutputStream out = new FileOutputStream(path)) {
                    document.writeTo(out);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
                document.close();
                return;
            }


            document.close();

            Toast.makeText(context, "PDF is created!!!", Toast.LENGTH_SHORT).show();
        }
        openGeneratedPDF();
    }

    /**
     * Builds the same one-page PDF as printData, but does not print it; after an IOException it
     * falls through to close the document and also shows the "PDF is created!!!" toast.
     */
    private void printData2(String path) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float hight = displaymetrics.heightPixels;
        float width = displaymetrics.widthPixels;

        int convertHighet = (int) hight, convertWidth = (int) width;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas = page.getCanvas();

            Paint paint = new Paint();
            canvas.drawPaint(paint);

            bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);

            paint.setColor(Color.BLUE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            document.finishPage(page);

            if (new File(path).exists())
                new File(path).delete();

            try {
                try (FileOutputStream out = new FileOutputStream(path)) {
                    document.writeTo(out);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }
            document.close();
            Toast.makeText(context, "PDF is created!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the file at Common.getAppPath(context) + "reciteAEPS.pdf" to the system print service
     * as job "Document" with default attributes; any exception while building the adapter or
     * starting the job is swallowed, so no print dialog appears.
     */
    private void openGeneratedPDF() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            try {
                PrintDocumentAdapter printAdapter = new PdfDocumentAdapter(context, Common.getAppPath(context) + "reciteAEPS.pdf");
                printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
            } catch (Exception ex) {
            }
        }
    }


    /**
     * getUriForFile throws IllegalArgumentException unless the authority matches a FileProvider
     * declared by the app and the file lies in one of its configured paths. The intent is limited
     * to one target package, and startActivity throws ActivityNotFoundException if that package is
     * not installed.
     */
    private void SharePdf(String path) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, "com.service.monypro.fileprovider", file);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("application/pdf");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage("com.whatsapp");
        context.startActivity(sendIntent);


    }




}
