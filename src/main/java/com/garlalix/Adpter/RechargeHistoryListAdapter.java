/*
 * Binds recharge history records into RecyclerView rows with a status badge, and opens a receipt
 * preview dialog when a row's print area is tapped. The preview is filled from the row's record
 * and from a profile request to Config.VIEW_PROFILE, which uses login values that onBindViewHolder
 * reloads from shared preferences into adapter fields. The preview's two buttons each show a
 * progress dialog for three seconds and then open a server invoice page for the record. The other
 * helpers draw a view into a bitmap, write the bitmap field as a one-page PDF, send a fixed
 * receipt file to the system print service, and share a PDF through a FileProvider intent.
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
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.Model.Common;
import com.garlalix.Model.PdfDocumentAdapter;
import com.garlalix.Model.RechargeHistoryModel;
import com.garlalix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHistoryListAdapter extends RecyclerView.Adapter<RechargeHistoryListAdapter.MyViewHolder> {

    /**
     * Starts as the constructor's context and is replaced by the parent's in onCreateViewHolder;
     * dialogs, toasts, preferences and intents all use it.
     */
    Context context;
    /**
     * Login and profile values reloaded from shared preferences on every bind; getProfile sends
     * u_id and log_code as its request body.
     */
    String u_id, log_code, profilename, profilebusiness, profileemail, profilemobile, profileaddress;
    SharedPreferences prefs_register, prefs_profile;
    private List<RechargeHistoryModel> rechargeHistoryModels;
    Dialog dialog;
    /**
     * Source image for printData and printData2, which scale it to the screen size and store the
     * scaled copy back here.
     */
    private Bitmap bitmap;
    private LinearLayout llPdf;
    private TextView name_profile, name_business, name_email, name_pin, name_address;

    public RechargeHistoryListAdapter(List<RechargeHistoryModel> rechargeHistoryModels, Context context) {
        this.rechargeHistoryModels = rechargeHistoryModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_history_list_view, parent, false);
        context = parent.getContext();
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Preferences are reread on every bind into fields shared by all rows; since each row
        // reads the same keys, a print tap on any row finds the same login values.
        prefs_register = context.getSharedPreferences("Register Details", context.MODE_PRIVATE);
        prefs_profile = context.getSharedPreferences("Profile Details", context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        profilename = prefs_profile.getString("USERNAME", "");
        profilebusiness = prefs_profile.getString("USER_BUSINESS", "");
        profileemail = prefs_profile.getString("USER_EMAIL", "");
        profileaddress = prefs_profile.getString("USER_ADDRESS", "");
        profilemobile = prefs_profile.getString("USER_MOBILENUMBER", "");
        // Declared final so the click listeners below can still read this record after
        // onBindViewHolder returns.
        final RechargeHistoryModel rechargeHistoryModel = rechargeHistoryModels.get(position);
        holder.operater_name.setText("Operator: " + rechargeHistoryModel.getOperator());
        holder.transection_id.setText("Transaction Id : " + rechargeHistoryModel.getRef_id());
        holder.recharge_time.setText(" Operator Number : " + rechargeHistoryModel.getCanumber());
        holder.recharge_amount.setText("Recharge Amount : " + context.getResources().getString(R.string.currency) + " " + rechargeHistoryModel.getAmount());
        holder.recharge_date.setText("Recharge Date : " + rechargeHistoryModel.getDate());

        // All four badges are hidden first because a holder may be recycled from a row with
        // another status; without this, an old badge would stay visible.
        holder.success_view.setVisibility(View.GONE);
        holder.pending_view.setVisibility(View.GONE);
        holder.fail_view.setVisibility(View.GONE);
        holder.refund_view.setVisibility(View.GONE);
        // Matches are exact and case-sensitive, so at most one badge shows, and a value such as
        // "success" leaves all four hidden.
        if (rechargeHistoryModel.getStatus().equals("Success")) {
            holder.success_view.setVisibility(View.VISIBLE);
        }
        if (rechargeHistoryModel.getStatus().equals("Pending")) {
            holder.pending_view.setVisibility(View.VISIBLE);
        }
        if (rechargeHistoryModel.getStatus().equals("Failed")) {
            holder.fail_view.setVisibility(View.VISIBLE);
        }
        if (rechargeHistoryModel.getStatus().equals("Refunded")) {
            holder.refund_view.setVisibility(View.VISIBLE);
        }


        holder.complian_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // Setting the listener at each bind replaces the one from the holder's previous row, so a
        // tap uses the record bound here last.
        holder.print_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and the field keeps only the latest;
                // setContentView must come before the findViewById calls below, or they find no
                // views.
                dialog = new Dialog(context, R.style.AppBaseTheme);
                dialog.setContentView(R.layout.print_preview);
                dialog.show();

                LinearLayout layout = dialog.findViewById(R.id.llPdf);

                TextView oprerator = dialog.findViewById(R.id.oprerator);
                TextView transaction_id = dialog.findViewById(R.id.transaction_id);
                TextView op_id = dialog.findViewById(R.id.op_id);
                TextView op_nmae = dialog.findViewById(R.id.op_nmae);
                TextView rec_amt = dialog.findViewById(R.id.rec_amt);
                TextView rech_date_time = dialog.findViewById(R.id.rech_date_time);
                TextView admin_status = dialog.findViewById(R.id.admin_status);
                // These views are kept in fields, not locals, because getProfile's callback fills
                // them later. getProfile takes its own reference to them when the request starts.
                name_profile = dialog.findViewById(R.id.name_profile);
                name_business = dialog.findViewById(R.id.name_business);
                name_email = dialog.findViewById(R.id.name_email);
                name_address = dialog.findViewById(R.id.name_address);
                name_pin = dialog.findViewById(R.id.name_pin);
                final Button final_print_btn = dialog.findViewById(R.id.final_print_btn);
                final Button final_share_btn = dialog.findViewById(R.id.final_share_btn);
                oprerator.setText("Operator: " + rechargeHistoryModel.getOperator());
                transaction_id.setText("Transaction Id : " + rechargeHistoryModel.getRef_id());
                op_nmae.setText("Operator Number : " + rechargeHistoryModel.getCanumber());
                rec_amt.setText("Recharge Amount : " + context.getResources().getString(R.string.currency) + " " + rechargeHistoryModel.getAmount());
                rech_date_time.setText("Recharge Date : " + rechargeHistoryModel.getDate());
                admin_status.setText("Admin Status :" + rechargeHistoryModel.getStatus());
                // The profile request runs asynchronously, so the dialog is already showing the
                // record details when the name, firm, email and mobile arrive.
                getProfile(u_id, log_code);


                // Print and share follow the same steps, showing a progress dialog, waiting three
                // seconds, closing it and opening the record's invoice page through ACTION_VIEW;
                // they differ only in the path, rechargeInvoice here and rechargeInvoicetr for
                // share.
                final_print_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final_print_btn.setVisibility(View.VISIBLE);
                        final ProgressDialog progress = new ProgressDialog(context);
                        progress.setTitle("Downloading");
                        progress.setMessage("Please wait Downloading File.....");
                        // The back key cannot dismiss the progress dialog, so it stays up until
                        // the runnable cancels it.
                        progress.setCancelable(false);
                        progress.show();
                        // Open the invoice in the browser after a short delay
                        Runnable progressRunnable = new Runnable() {
                            @Override
                            public void run() {
                                progress.cancel();
                                // The invoice is addressed by the record's id, not by the ref_id
                                // shown as the transaction id; for id 42 the address is
                                // Config.BASE_URL followed by rechargeInvoice/42.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "rechargeInvoice/" + rechargeHistoryModel.getId()));
                                context.startActivity(browserIntent);
                            }
                        };
                        // A Handler built with no arguments uses the current thread's Looper, here
                        // the main thread running the click, so the runnable may close the dialog
                        // and start an activity.
                        Handler delayHandler = new Handler();
                        AepsReportAdapter.cancelOnDetach(view, delayHandler, progressRunnable, progress);
                        delayHandler.postDelayed(progressRunnable, 3000);
                    }
                });

                final_share_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final_print_btn.setVisibility(View.VISIBLE);
                        final_share_btn.setVisibility(View.VISIBLE);
                        final ProgressDialog progress = new ProgressDialog(context);
                        progress.setTitle("Downloading");
                        progress.setMessage("Please wait Downloading File.....");
                        progress.setCancelable(false);
                        progress.show();
                        Runnable progressRunnable = new Runnable() {
                            @Override
                            public void run() {
                                progress.cancel();
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "rechargeInvoicetr/" + rechargeHistoryModel.getId()));
                                context.startActivity(browserIntent);
                            }
                        };
                        Handler delayHandler = new Handler();
                        AepsReportAdapter.cancelOnDetach(view, delayHandler, progressRunnable, progress);
                        delayHandler.postDelayed(progressRunnable, 3000);
                    }
                });

                final_print_btn.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public int getItemCount() {
        return rechargeHistoryModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView operater_name, recharge_time, transection_id, recharge_amount, recharge_date, oprator_id;
        RelativeLayout success_view, pending_view, fail_view, refund_view, complian_apply, print_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            operater_name = itemView.findViewById(R.id.operater_name);
            transection_id = itemView.findViewById(R.id.transection_id);
            recharge_time = itemView.findViewById(R.id.recharge_time);
            recharge_amount = itemView.findViewById(R.id.recharge_amount);
            recharge_date = itemView.findViewById(R.id.recharge_date);
            oprator_id = itemView.findViewById(R.id.oprator_id);
            success_view = itemView.findViewById(R.id.success_view);
            pending_view = itemView.findViewById(R.id.pending_view);
            fail_view = itemView.findViewById(R.id.fail_view);
            refund_view = itemView.findViewById(R.id.refund_view);
            complian_apply = itemView.findViewById(R.id.complian_apply);
            print_view = itemView.findViewById(R.id.print_view);
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size, four bytes per pixel, so 1080
     * by 1920 takes about 8.3 MB. The view must already be laid out to draw its content, and a
     * zero width or height makes createBitmap throw.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }


    /**
     * Writes the bitmap field as a one-page PDF at path, then calls openGeneratedPDF; the bitmap
     * must be set first, since createScaledBitmap reads it.
     */
    private void printData(String path) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The next line casts the context to Activity, so this works only when the adapter holds
        // an Activity context; its display metrics give the page size.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int hight = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;


        // PdfDocument and PrintManager exist from API 19 (KITKAT); below that no file is written,
        // though openGeneratedPDF is still called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            PdfDocument document = new PdfDocument();
            // Screen pixels are used directly as PDF points, so a 1080 by 2340 screen makes a 1080
            // by 2340 point page numbered 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, hight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas = page.getCanvas();

            Paint paint = new Paint();
            // The page is first filled with a default Paint, then the bitmap, scaled to exactly
            // the page size and drawn at the origin, covers all of it.
            canvas.drawPaint(paint);

            // The scaled copy replaces the field, so a later call starts from the already scaled
            // image.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, hight, true);

            paint.setColor(Color.BLUE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            document.finishPage(page);

            // write the document content
            if (new File(path).exists())
            {
                new File(path).delete();
            }
            try {
                // On an IOException the error is shown in a toast, and the document is still
                // closed and the created toast still follows.
                document.writeTo(new FileOutputStream(path));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }

            // close the document
            document.close();
            Toast.makeText(context, "PDF is created!!!", Toast.LENGTH_SHORT).show();

        }
        // Printing reads a fixed file name rather than path, so the print shows this output only
        // when path is Common.getAppPath(context) plus recite.pdf.
        openGeneratedPDF();
    }

    /**
     * Same steps as printData, writing the bitmap as a one-page screen-sized PDF at path, but it
     * stops after writing and opens no print dialog.
     */
    private void printData2(String path) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int hight = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, hight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas = page.getCanvas();

            Paint paint = new Paint();
            canvas.drawPaint(paint);

            bitmap = Bitmap.createScaledBitmap(bitmap, width, hight, true);

            paint.setColor(Color.BLUE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            document.finishPage(page);

            // write the document content
            if (new File(path).exists())
            {
                new File(path).delete();
            }
            try {
                document.writeTo(new FileOutputStream(path));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }

            // close the document
            document.close();
            Toast.makeText(context, "PDF is created!!!", Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Sends the receipt file to the system print service through a PdfDocumentAdapter; if building
     * the adapter or starting the job throws, the method returns with nothing shown.
     */
    private void openGeneratedPDF() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            try {
                // Present the print dialog to the user
                PrintDocumentAdapter printAdapter = new PdfDocumentAdapter(context, Common.getAppPath(context) + "recite.pdf");
                // The job is named Document and uses default print attributes, so paper size and
                // copies are picked in the system print dialog.
                printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Posts the login values to Config.VIEW_PROFILE and fills the preview dialog's name, firm,
     * email and mobile views from the reply; the form body takes the u_id and log_code fields,
     * which match the arguments passed at the print tap.
     */
    private void getProfile(String user_id, String login_code) {

        // Copying the fields here means a later print tap that reassigns them cannot redirect this
        // reply into a newer dialog.
        final TextView profileView = name_profile;
        final TextView businessView = name_business;
        final TextView emailView = name_email;
        final TextView addressView = name_address;
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", user_id);
            json.put("logintoken", login_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(Config.VIEW_PROFILE)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only a reply whose status is 200 fills the views; any other status
                        // changes nothing and shows no message.
                        try {
                            //Parsing the fetched Json String to JSON Object
                            if (response.getInt("status") == 200) {
                                // Profile_data must contain a Dtl object with name, firm_name,
                                // mobile and email; a missing key throws JSONException, caught
                                // below with a toast, and no view changes since all four are read
                                // before any is set.
                                JSONObject User_Data = response.getJSONObject("Profile_data");
                                JSONObject Dtl = User_Data.getJSONObject("Dtl");
                                String name = Dtl.getString("name");
                                String businessName = Dtl.getString("firm_name");
                                String mobnumber = Dtl.getString("mobile");
                                String email = Dtl.getString("email");
                                profileView.setText(name);
                                businessView.setText(businessName);
                                emailView.setText(email);
                                // The mobile number goes into the view held as the address field,
                                // with a label in front.
                                addressView.setText("Mobile Number:" + mobnumber);


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Unable to load profile details", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Network or server failures show the same toast as a parse error, leaving
                        // the dialog's header unfilled.
                        Toast.makeText(context, "Unable to load profile details", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Shares the file at path as application/pdf through a content URI, limited to a single target
     * package.
     */
    private void SharePdf(String path) {
        File pdfFile = new File(path);

        // The authority must match a provider declared in the manifest and the file must sit under
        // its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.service.monypro.fileprovider", pdfFile);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // With a package set, startActivity throws ActivityNotFoundException when that app is not
        // installed, instead of offering a chooser.
        shareIntent.setPackage("com.whatsapp");
        context.startActivity(shareIntent);
    }

}
