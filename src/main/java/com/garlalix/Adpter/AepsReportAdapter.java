/*
 * Shows a list of AEPS report records as cards and opens a printable receipt for any card on
 * request. onBindViewHolder fills each card from its model, shows one of three status badges, and
 * wires the card's print view to build a full-screen receipt dialog from the same record. While
 * the dialog is open, getProfile asks the server for the signed-in user's profile and writes the
 * reply into header views that are held in fields. The share and print buttons show a progress
 * dialog for three seconds and then open a server invoice page in a browser, and cancelOnDetach
 * drops that pending step if the button leaves the window. The remaining private helpers render a
 * stored bitmap into a one-page PDF, send it to the system print service, or save and share a
 * screenshot of a view.
 */
package com.garlalix.Adpter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.os.Environment;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.format.DateFormat;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.garlalix.Config;
import com.garlalix.Model.AepsReportModel;
import com.garlalix.Model.Common;
import com.garlalix.Model.PdfDocumentAdapter;
import com.garlalix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row is one AepsReportModel. The adapter keeps state across rows, such as the context, the
 * last receipt dialog and that dialog's header views, so the latest tap decides what the callbacks
 * write to.
 */
public class AepsReportAdapter extends RecyclerView.Adapter<AepsReportAdapter.MyViewHolder> {

    /**
     * Holds the list reference passed to the constructor. The caller's later changes to that list
     * show here, and getItemCount reads its size directly.
     */
    private List<AepsReportModel> aepsReportModels;
    /**
     * Replaced by the RecyclerView's context each time a holder is created. It must be an Activity
     * by the time a print view is tapped, because the permission check casts it, and so do
     * printData and printData2.
     */
    Context context;
    /**
     * Holds the receipt dialog opened most recently. The button handlers call dialog.getContext()
     * through this field, so their progress dialogs attach to whichever receipt is current when
     * they run.
     */
    Dialog dialog;
    SharedPreferences prefs_profile;
    SharedPreferences prefs_register;
    /**
     * Read again from shared preferences on every bind, and set to an empty string when a key is
     * absent. u_id and log_code become the request body for getProfile.
     */
    String u_id,log_code,profileaddress,profilemobile,profilename,profilebusiness,profileemail;
    /**
     * Set to views inside the receipt dialog each time one opens. The asynchronous profile reply
     * writes into them, so a reply that arrives late fills the dialog that is open at that moment.
     */
    private TextView profile_id,name_profile,name_business,name_email,name_address,name_pin;
    /**
     * Read and replaced by printData and printData2, which scale it to the display size before
     * drawing it onto a PDF page.
     */
    private Bitmap bitmap;


    /**
     * The constructor stores the list and the context. The context is overwritten later by
     * onCreateViewHolder.
     */
    public AepsReportAdapter(List<AepsReportModel> aepsReportModels, Context context) {
        this.aepsReportModels = aepsReportModels;
        this.context = context;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself. It uses
        // the parent only for layout parameters.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.aeps_report,parent,false);
        // From here on, dialogs, preferences and toasts all use the RecyclerView's own context
        // instead of the one given to the constructor.
        context = parent.getContext();

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The preferences are read on each bind instead of once in the constructor, so values
        // saved after the adapter was created are picked up by the next row that binds.
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        prefs_profile = context.getSharedPreferences("Profile Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId","");
        profilename = prefs_profile.getString("USERNAME", "");
        profilebusiness = prefs_profile.getString("USER_BUSINESS","");
        profileemail = prefs_profile.getString("USER_EMAIL", "");
        profileaddress = prefs_profile.getString("USER_ADDRESS","");
        profilemobile = prefs_profile.getString("USER_MOBILENUMBER","");


        final AepsReportModel aepsReportModel = aepsReportModels.get(position);
        // Holders are recycled, so all three badges are hidden before one is shown. For example, a
        // holder that last showed "Success" and is rebound to a "Pending" record ends with only
        // the pending badge visible. A status other than these three exact, case-sensitive strings
        // shows no badge. getStatus must not return null, because equals is called on it.
        holder.success_view.setVisibility(View.GONE);
        holder.pending_view.setVisibility(View.GONE);
        holder.fail_view.setVisibility(View.GONE);
        if (aepsReportModel.getStatus().equals("Success"))
        {
            holder.success_view.setVisibility(View.VISIBLE);
        }
        if (aepsReportModel.getStatus().equals("Pending"))
        {
            holder.pending_view.setVisibility(View.VISIBLE);
        }
        if (aepsReportModel.getStatus().equals("Failed"))
        {
            holder.fail_view.setVisibility(View.VISIBLE);
        }
        // Each label is joined with the model value by string concatenation, so a null value
        // appears as the text "null" and does not throw.
        holder.mobile.setText("Mobile No.:"+aepsReportModel.getMobile());
        holder.aadhar.setText("AADHAR :"+aepsReportModel.getAadhar());
        holder.ref.setText("Transaction No :"+aepsReportModel.getRef());
        holder.bank.setText("BANK :"+aepsReportModel.getBank());
        holder.amount.setText("AMOUNT :₹"+aepsReportModel.getAmount());
        holder.type.setText("Type :"+aepsReportModel.getType());
        holder.ackno.setText("Acknowledgement No.:"+aepsReportModel.getAckno());
        holder.res_msg.setText("Message :"+aepsReportModel.getRes_msg());
        holder.user_id.setText("User_id :"+aepsReportModel.getUser_id());
        holder.user_name.setText("User_Name :"+aepsReportModel.getUser_name());
        holder.user_mobile.setText("User_Mobile :"+aepsReportModel.getUser_mobile());
        holder.firm_name.setText("Business Name :"+aepsReportModel.getFirm_name());
        holder.api.setText("API:"+aepsReportModel.getApi());
        holder.date.setText("Date:"+aepsReportModel.getDate());

        // A new listener replaces the old one on every bind. Each listener captures the model of
        // the current position, so a tap always opens the record that is on screen.
        holder.aeps_print_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new full-screen dialog is built on each tap and stored in the shared field.
                // Views are looked up only after setContentView, because until then the dialog has
                // no content to search.
                dialog = new Dialog(context, R.style.AppBaseTheme);
                dialog.setContentView(R.layout.aeps_recipt_popup);
                dialog.show();

                LinearLayout layout = dialog.findViewById(R.id.llPdf);
                TextView transaction_id = dialog.findViewById(R.id.transaction_id);
                TextView transaction_date = dialog.findViewById(R.id.transaction_date);
                TextView opt_name = dialog.findViewById(R.id.opt_name);
                TextView txn_type = dialog.findViewById(R.id.txn_type);
                TextView txn_amount = dialog.findViewById(R.id.txn_amount);
                TextView aadhar_c_no = dialog.findViewById(R.id.aadhar_c_no);
                TextView status = dialog.findViewById(R.id.status);

                // These views go into fields rather than locals so the network callback in
                // getProfile, which runs after this method returns, can still reach them.
                profile_id = dialog.findViewById(R.id.profile_id);
                name_profile = dialog.findViewById(R.id.name_profile);
                name_business = dialog.findViewById(R.id.name_business);
                name_email = dialog.findViewById(R.id.name_email);
                name_address = dialog.findViewById(R.id.name_address);
                name_pin = dialog.findViewById(R.id.name_pin);

                final Button final_print_btn = dialog.findViewById(R.id.final_print_btn);
                final Button final_share_btn = dialog.findViewById(R.id.final_share_btn);


                // The receipt lines repeat the card's data with different labels. For example, the
                // API value is labelled "Operator" here.
                transaction_id.setText("Transaction Id : "+aepsReportModel.getRef());
                transaction_date.setText("Date and Time :"+aepsReportModel.getDate());
                opt_name.setText("Operator :"+aepsReportModel.getApi());
                txn_type.setText("Transfer Type :"+aepsReportModel.getType());
                txn_amount.setText("Amount :₹"+aepsReportModel.getAmount());
                aadhar_c_no.setText("Aadhar Number :"+aepsReportModel.getAadhar());
                status.setText("Status :"+aepsReportModel.getStatus());


                // The call returns at once, and the header fills in only when the response
                // arrives. If the request fails or the status is not 200, the header keeps
                // whatever text the layout defines.
                getProfile(u_id ,log_code);


                final_print_btn.setVisibility(View.VISIBLE);
                // The share path opens the "tr" form of the invoice page. "Withdrawal" and
                // "Balance Enquiry" both map to aepsInvoicetr/, and "Mini Statement" maps to
                // miniStatementInvoicetr/. For example, a mini statement with id 57 opens BASE_URL
                // + "miniStatementInvoicetr/57". Any other type does nothing when tapped.
                final_share_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final_print_btn.setVisibility(View.VISIBLE);
                        final_share_btn.setVisibility(View.VISIBLE);
                        if (aepsReportModel.getType().equals("Withdrawal")) {
                            // The progress dialog is built from the receipt dialog's context so it
                            // appears on top of the receipt rather than behind it.
                            final ProgressDialog progress = new ProgressDialog(dialog.getContext());
                            progress.setTitle("Downloading");
                            progress.setMessage("Please wait Downloading File.....");
                            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                            progress.show();

                            // Runs once after the delay. It closes the progress dialog and opens
                            // the invoice URL, built from the record id, through an ACTION_VIEW
                            // intent.
                            final Runnable progressRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    progress.cancel();
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"aepsInvoicetr/"+aepsReportModel.getId()));
                                    context.startActivity(browserIntent);

                                }
                            };

                            // A Handler created without a Looper uses the calling thread's looper,
                            // which here is the UI thread that runs the click, so the runnable
                            // also runs on the UI thread.
                            Handler pdCanceller = new Handler();
                            // The detach hook is registered before the runnable is posted, so a
                            // button that leaves the window within the 3000 ms removes the
                            // runnable before it can start an activity.
                            cancelOnDetach(v, pdCanceller, progressRunnable, progress);
                            pdCanceller.postDelayed(progressRunnable, 3000);
                        }
                        else if (aepsReportModel.getType().equals("Balance Enquiry")) {
                            final ProgressDialog progress = new ProgressDialog(dialog.getContext());
                            progress.setTitle("Downloading");
                            progress.setMessage("Please wait Downloading File.....");
                            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                            progress.show();

                            final Runnable progressRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    progress.cancel();
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"aepsInvoicetr/"+aepsReportModel.getId()));
                                    context.startActivity(browserIntent);

                                }
                            };

                            Handler pdCanceller = new Handler();
                            cancelOnDetach(v, pdCanceller, progressRunnable, progress);
                            pdCanceller.postDelayed(progressRunnable, 3000);
                        }
                        else if (aepsReportModel.getType().equals("Mini Statement")) {
                            final ProgressDialog progress = new ProgressDialog(dialog.getContext());
                            progress.setTitle("Downloading");
                            progress.setMessage("Please wait Downloading File.....");
                            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                            progress.show();

                            final Runnable progressRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    progress.cancel();
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"miniStatementInvoicetr/"+aepsReportModel.getId()));
                                    context.startActivity(browserIntent);

                                }
                            };

                            Handler pdCanceller = new Handler();
                            cancelOnDetach(v, pdCanceller, progressRunnable, progress);
                            pdCanceller.postDelayed(progressRunnable, 3000);
                        }


                    }
                });

                // The print path mirrors the share path but uses the invoice pages without the
                // "tr" suffix: aepsInvoice/ for withdrawal and balance enquiry, and
                // miniStatementInvoice/ for mini statements. Unmatched types again do nothing.
                final_print_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (aepsReportModel.getType().equals("Withdrawal")) {
                            final ProgressDialog progress = new ProgressDialog(dialog.getContext());
                            progress.setTitle("Downloading");
                            progress.setMessage("Please wait Downloading File.....");
                            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                            progress.show();

                            final Runnable progressRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    progress.cancel();
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"aepsInvoice/"+aepsReportModel.getId()));
                                    context.startActivity(browserIntent);

                                }
                            };

                            Handler pdCanceller = new Handler();
                            cancelOnDetach(v, pdCanceller, progressRunnable, progress);
                            pdCanceller.postDelayed(progressRunnable, 3000);
                        }
                        else if (aepsReportModel.getType().equals("Balance Enquiry")) {
                            final ProgressDialog progress = new ProgressDialog(dialog.getContext());
                            progress.setTitle("Downloading");
                            progress.setMessage("Please wait Downloading File.....");
                            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                            progress.show();

                            final Runnable progressRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    progress.cancel();
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"aepsInvoice/"+aepsReportModel.getId()));
                                    context.startActivity(browserIntent);

                                }
                            };

                            Handler pdCanceller = new Handler();
                            cancelOnDetach(v, pdCanceller, progressRunnable, progress);
                            pdCanceller.postDelayed(progressRunnable, 3000);
                        }
                        else if (aepsReportModel.getType().equals("Mini Statement")) {
                            final ProgressDialog progress = new ProgressDialog(dialog.getContext());
                            progress.setTitle("Downloading");
                            progress.setMessage("Please wait Downloading File.....");
                            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                            progress.show();

                            final Runnable progressRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    progress.cancel();
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"miniStatementInvoice/"+aepsReportModel.getId()));
                                    context.startActivity(browserIntent);

                                }
                            };

                            Handler pdCanceller = new Handler();
                            cancelOnDetach(v, pdCanceller, progressRunnable, progress);
                            pdCanceller.postDelayed(progressRunnable, 3000);
                        }
                    }
                });

                // Asks for write access to external storage each time a receipt opens. All three
                // listener callbacks are empty, so granting or refusing the permission does not
                // change what the dialog does. The cast requires the context to be an Activity.
                Dexter.withActivity((Activity) context)
                        .withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {

                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                            }
                        }).check();




            }
        });
    }

    /**
     * Drops the pending page open and its progress dialog once v leaves the window, so neither
     * outlives the screen.
     */
    static void cancelOnDetach(View v, final Handler handler, final Runnable runnable, final ProgressDialog progress) {
        // Every tap on a button adds its own listener, so several pending opens on the same button
        // are each dropped when it detaches. Each listener removes itself after running so it
        // fires only once.
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // removeCallbacks has no effect if the runnable has already run, so detaching
                // after the page opened only dismisses the progress dialog again.
                handler.removeCallbacks(runnable);
                progress.dismiss();
                view.removeOnAttachStateChangeListener(this);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list directly. A list that is empty gives no rows.
        return aepsReportModels.size();
    }

    /**
     * Posts the user id and login token as a JSON body to the profile endpoint, then on a status
     * of 200 reads name, firm_name, mobile and email from Profile_data.Dtl. A missing key at any
     * level throws JSONException, which is printed, and the header fields filled so far stay as
     * they are.
     */
    private void getProfile(String user_id, String login_code)
    {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", user_id);
            object.put("logintoken",login_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(Config.VIEW_PROFILE)
                .addJSONObjectBody(object)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt throws when "status" is absent, so the catch below also
                            // covers replies that lack it.
                            if (response.getInt("status") == 200) {

                                JSONObject Prole = response.getJSONObject("Profile_data");
                                JSONObject DileorDtl = Prole.getJSONObject("Dtl");
                                String name = DileorDtl.getString("name");
                                String businessName = DileorDtl.getString("firm_name");
                                String mobnumber = DileorDtl.getString("mobile");
                                String email = DileorDtl.getString("email");


                                // The writes target whatever header views the fields hold when the
                                // reply arrives. The mobile number goes into the address view,
                                // prefixed with its own label.
                                name_profile.setText(name);
                                name_business.setText(businessName);
                                name_email.setText(email);
                                name_address.setText("Mobile Number:"+mobnumber);




                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }

    /**
     * Looks up every view in the row once when the row is inflated, so binding only sets text and
     * visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout success_view,pending_view,fail_view;
        TextView mobile,aadhar,ref,bank,amount,type,ackno,res_msg,user_id,user_name,user_mobile,firm_name,api,date;
        RelativeLayout aeps_print_view;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in the aeps_report layout. A missing one leaves the field null,
            // and the first setText or setVisibility during binding then throws.
            success_view = (RelativeLayout)itemView.findViewById(R.id.success_view);
            pending_view = (RelativeLayout) itemView.findViewById(R.id.pending_view);
            fail_view = (RelativeLayout)itemView.findViewById(R.id.fail_view);
            mobile = (TextView)itemView.findViewById(R.id.mobile);
            aadhar = (TextView)itemView.findViewById(R.id.aadhar);
            ref = (TextView)itemView.findViewById(R.id.ref);
            bank = (TextView)itemView.findViewById(R.id.bank);
            amount = (TextView)itemView.findViewById(R.id.amount);
            type = (TextView)itemView.findViewById(R.id.type);
            ackno = (TextView)itemView.findViewById(R.id.ackno);
            res_msg = (TextView)itemView.findViewById(R.id.res_msg);
            user_id = (TextView)itemView.findViewById(R.id.user_id);
            user_name = (TextView)itemView.findViewById(R.id.user_name);
            user_mobile= (TextView)itemView.findViewById(R.id.user_mobile);
            firm_name = (TextView)itemView.findViewById(R.id.firm_name);
            api = (TextView)itemView.findViewById(R.id.api);
            date = (TextView)itemView.findViewById(R.id.date);

            // No cast is written here because findViewById is generic and infers RelativeLayout
            // from the field's type.
            aeps_print_view = itemView.findViewById(R.id.aeps_print_view);

        }
    }

    /**
     * Draws v at its current layout size onto a new width by height ARGB_8888 bitmap, and anything
     * outside that area is clipped. v needs to have been laid out first, or it draws nothing. At 4
     * bytes per pixel, a 1080 by 1920 bitmap takes 8,294,400 bytes.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Builds a one-page PDF the size of the display from the bitmap field, writes it to path after
     * removing any old file there, and then hands printing to openGeneratedPDF. The bitmap field
     * must already hold an image, because it is scaled here.
     */
    private void printData(String path){


        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // PdfDocument page sizes are in PostScript points of 1/72 inch, so using pixel counts
        // makes a 1080 pixel wide display produce a page 15 inches wide.
        int hight = displaymetrics.heightPixels;
        float width = displaymetrics.widthPixels;
        int convertWidth = (int) width;

        // PdfDocument exists only from API 19. Below that level no file is written, but
        // openGeneratedPDF is still called after this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new  PdfDocument.PageInfo.Builder(convertWidth, hight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();


            Paint paint = new Paint();
            // A default Paint is opaque black, so drawPaint fills the whole page with black before
            // the bitmap is drawn on top. Transparent pixels in the bitmap therefore show as
            // black.
            canvas.drawPaint(paint);

            // The scaled copy replaces the field, so a later call scales the already scaled image
            // again.
            bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, hight, true);

            paint.setColor(Color.BLUE);
            canvas.drawBitmap(bitmap, 0, 0 , null);
            document.finishPage(page);

            if(new File(path).exists())
                new File(path).delete();

            try {
                // Execution continues after the catch, so the document is closed and the "PDF is
                // created" toast is shown whether or not the write succeeded.
                document.writeTo(new FileOutputStream(path));

            } catch (IOException e) {
                e.printStackTrace();

                Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }


            // close the document

            document.close();
            Toast.makeText(context, "PDF is created!!!", Toast.LENGTH_SHORT).show();

        }

        // Prints the file at Common.getAppPath(context) + "reciteAEPS.pdf", not the path argument,
        // so the printed file is the one just written only when callers pass that location.
        openGeneratedPDF();

    }
    /**
     * Produces the same PDF as printData, but only on API 33 and above. It does not go on to
     * print.
     */
    private void printData2(String path){


        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int hight = displaymetrics.heightPixels;
        float width = displaymetrics.widthPixels;
        int convertWidth = (int) width;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new  PdfDocument.PageInfo.Builder(convertWidth, hight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();


            Paint paint = new Paint();
            canvas.drawPaint(paint);

            bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, hight, true);

            paint.setColor(Color.BLUE);
            canvas.drawBitmap(bitmap, 0, 0 , null);
            document.finishPage(page);

            if(new File(path).exists())
                new File(path).delete();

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
     * Sends the stored receipt PDF to the system print service, and only on API 33 and above. Any
     * exception thrown while building the adapter or starting the job is caught and dropped, so
     * the call then ends silently.
     */
    private void openGeneratedPDF()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);

            try {
                // The print job is named "Document" and uses default print attributes, so the page
                // size and colour mode are left to the print dialog.
                PrintDocumentAdapter printAdapter = new PdfDocumentAdapter(context, Common.getAppPath(context) + "reciteAEPS.pdf");
                printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
            }
            catch (Exception ex){
            }
        }

    }

    /**
     * Wraps the file in a content URI from FileProvider and sends it as a PDF to one fixed
     * package. getUriForFile throws IllegalArgumentException if the authority or the file's folder
     * is not declared in the provider setup. With no chooser or catch, startActivity throws
     * ActivityNotFoundException when that package is not installed.
     */
    private void SharePdf(String path){

        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, "com.service.monypro." +
                "fileprovider", file);

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setPackage("com.whatsapp");

        context.startActivity(intent);

    }

    /**
     * Saves a bitmap of view under a name stamped with month-day-year and 12-hour time, without an
     * AM/PM marker, then opens a share chooser and an image viewer on the saved file.
     */
    private void takeScreenShot(View view)
    {
        Date date = new Date();
        CharSequence format = DateFormat.format("MM-dd-yyyy_hh:mm:ss", date);
        try
        {
            // Uses the app's own external pictures folder, which needs no storage permission.
            // mkdir creates only the last folder level, which is enough because the parent already
            // exists.
            File mainDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare");
            if (!mainDir.exists()) {
                mainDir.mkdir();
            }
            String path = mainDir +"/invoiceAeps-"+ format + ".jpeg";
            // The drawing cache must be on for getDrawingCache to return an image, and the bitmap
            // is built from it before the cache is turned off.
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            File imageFile = new File(path);
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Both intents are started one after the other, so the share chooser and the viewer
            // are launched together. If writing the file fails, the IOException skips both.
            shareScreenShot(imageFile);
            openScreenshot(imageFile);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the saved image through a file URI with the generic image type, letting the system
     * pick a viewer.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        context.startActivity(intent);
    }

    /**
     * Shares the image through a content URI from a FileProvider whose authority differs from the
     * one SharePdf uses. When no app can handle the chooser, a short toast is shown instead of a
     * crash.
     */
    private void shareScreenShot(File imageFile) {
        Uri uri = FileProvider.getUriForFile(context, "com.service.graminpay." +
                "fileprovider", imageFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            context.startActivity(Intent.createChooser(intent, "Share With"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

}
