/*
 * Shows installed apps in a RecyclerView, each row with its label, icon and a tick image, and lets
 * the user switch a per-app auto-response flag by tapping the row. onBindViewHolder reads the flag
 * from SharedPreferenceInMessage to pick the check or uncheck image. It then attaches a click
 * listener that flips that same flag between its _ON and _OFF strings and swaps the image to
 * match. Five apps are handled: they are matched by display label when drawing and by package name
 * when toggling. Apps matching none of them show uncheck and ignore taps.
 */
package com.galvatia.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvatia.R;
import com.galvatia.utils.SharedPreferenceInMessage;

import java.util.List;

public class AddApplicationRecylerViewAdapter extends RecyclerView.Adapter<AddApplicationRecylerViewAdapter.MyViewHolder> {

    /**
     * Source rows; must be non-null. A null entry skips binding entirely, so that row keeps
     * whatever its recycled holder last showed.
     */
    private List<ApplicationInfo> appList;
    MyViewHolder myholder;
    /**
     * Fetched again from cc on every bind, then used to load each row's label and icon.
     */
    private PackageManager packageManager;
    Context cc;
    /**
     * Store for the five per-app flags; each flag holds a string ending in _ON or _OFF, or is
     * empty before first use.
     */
    SharedPreferenceInMessage sharedPreferences;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView appName;
        ImageView tick, appicon;
        LinearLayout lnr_;

        public MyViewHolder(View view) {
            super(view);
            appName = (TextView) view.findViewById(R.id.app_name);
            appicon = (ImageView) view.findViewById(R.id.app_icon);
            tick = (ImageView) view.findViewById(R.id.iv_added);
            lnr_=(LinearLayout)view.findViewById(R.id.lnr_);
        }
    }

    public AddApplicationRecylerViewAdapter(Context c,List<ApplicationInfo> appList) {
        this.appList = appList;
        this.cc=c;
        sharedPreferences=SharedPreferenceInMessage.getInstance(c);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view to the
        // parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.applist_add_item, parent, false);
        if (myholder == null) {
            myholder = new MyViewHolder(itemView);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        packageManager = cc.getPackageManager();
        final ApplicationInfo appinfo = appList.get(position);
        if (appinfo != null) {
            Log.i("", "=====  position : " + position);
            Log.i("", "=====  pkg  : " + appList.get(position).packageName);
            Log.i("", "=====  name  : " + appinfo.loadLabel(packageManager));
            holder.appName.setText(appinfo.loadLabel(packageManager));
            holder.appicon.setImageDrawable(appinfo.loadIcon(packageManager));
            // The chain stops at the first branch whose flag is on and whose label matches. A
            // label can equal at most one of the five names, so each row gets exactly one image.
            // The final else resets to uncheck, which a recycled holder needs so it does not keep
            // a check from an earlier row.
            if (sharedPreferences.getAUTO_RESPONSE_TELEGRAM().equals("Telegram_ON")&&appinfo.loadLabel(packageManager).equals("Telegram")) {
                holder.tick.setImageResource(R.drawable.check);
            } else if (sharedPreferences.getAUTO_RESPONSE_HIKE().equals("Hike_ON")&&appinfo.loadLabel(packageManager).equals("hike")) {
                holder.tick.setImageResource(R.drawable.check);
            } else if (sharedPreferences.getAUTO_RESPONSE_LINE().equals("Line_ON")&&appinfo.loadLabel(packageManager).equals("LINE")) {
                holder.tick.setImageResource(R.drawable.check);
            } else if (sharedPreferences.getAUTO_RESPONSE_WHATSAPP().equals("Whatsapp_ON")&&appinfo.loadLabel(packageManager).equals("WhatsApp")) {
                holder.tick.setImageResource(R.drawable.check);
            }else if (sharedPreferences.getAUTO_RESPONSE_VIBER().equals("Viber_ON")&&appinfo.loadLabel(packageManager).equals("Viber")) {
                holder.tick.setImageResource(R.drawable.check);
            }  else {
                holder.tick.setImageResource(R.drawable.uncheck);
            }
            // Setting the listener on each bind replaces the one left from the holder's previous
            // row, so a tap acts on the app now shown.
            holder.lnr_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each block below flips one flag. For example, if the tapped row's flag reads
                    // ..._OFF or is empty, it becomes ..._ON and the check shows; if it reads
                    // ..._ON, it becomes ..._OFF and uncheck shows. Any other stored value leaves
                    // both the flag and the image unchanged.
                    if (appinfo.packageName.equals("com.whatsapp")&&sharedPreferences.getAUTO_RESPONSE_WHATSAPP().equals("Whatsapp_ON")) {
                        sharedPreferences.setAUTO_RESPONSE_WHATSAPP("Whatsapp_OFF");
                        holder.tick.setImageResource(R.drawable.uncheck);
                    } else if (appinfo.packageName.equals("com.whatsapp")&&(sharedPreferences.getAUTO_RESPONSE_WHATSAPP().equals("Whatsapp_OFF") || sharedPreferences.getAUTO_RESPONSE_WHATSAPP().equals(""))) {
                        sharedPreferences.setAUTO_RESPONSE_WHATSAPP("Whatsapp_ON");
                        holder.tick.setImageResource(R.drawable.check);
                    }
                    // These are independent ifs rather than else-ifs, but a package name equals at
                    // most one literal, so at most one block acts per tap.
                    if (appinfo.packageName.equals("org.telegram.messenger")&&sharedPreferences.getAUTO_RESPONSE_TELEGRAM().equals("Telegram_ON")) {
                        sharedPreferences.setAUTO_RESPONSE_TELEGRAM("Telegram_OFF");
                        holder.tick.setImageResource(R.drawable.uncheck);
                    } else if (appinfo.packageName.equals("org.telegram.messenger")&&(sharedPreferences.getAUTO_RESPONSE_TELEGRAM().equals("Telegram_OFF") || sharedPreferences.getAUTO_RESPONSE_TELEGRAM().equals(""))) {
                        sharedPreferences.setAUTO_RESPONSE_TELEGRAM("Telegram_ON");
                        holder.tick.setImageResource(R.drawable.check);
                    }
                    if (appinfo.packageName.equals("jp.naver.line.android")&&sharedPreferences.getAUTO_RESPONSE_LINE().equals("Line_ON")) {
                        sharedPreferences.setAUTO_RESPONSE_LINE("Line_OFF");
                        holder.tick.setImageResource(R.drawable.uncheck);
                    } else if (appinfo.packageName.equals("jp.naver.line.android")&&(sharedPreferences.getAUTO_RESPONSE_LINE().equals("Line_OFF") || sharedPreferences.getAUTO_RESPONSE_LINE().equals(""))) {
                        sharedPreferences.setAUTO_RESPONSE_LINE("Line_ON");
                        holder.tick.setImageResource(R.drawable.check);
                    }
                    if (appinfo.packageName.equals("com.viber.voip")&&sharedPreferences.getAUTO_RESPONSE_VIBER().equals("Viber_ON")) {
                        sharedPreferences.setAUTO_RESPONSE_VIBER("Viber_OFF");
                        holder.tick.setImageResource(R.drawable.uncheck);
                    } else if (appinfo.packageName.equals("com.viber.voip")&&(sharedPreferences.getAUTO_RESPONSE_VIBER().equals("Viber_OFF") || sharedPreferences.getAUTO_RESPONSE_VIBER().equals(""))) {
                        sharedPreferences.setAUTO_RESPONSE_VIBER("Viber_ON");
                        holder.tick.setImageResource(R.drawable.check);
                    }
                    if (appinfo.packageName.equals("com.bsb.hike")&&sharedPreferences.getAUTO_RESPONSE_HIKE().equals("Hike_ON")) {
                        sharedPreferences.setAUTO_RESPONSE_HIKE("Hike_OFF");
                        holder.tick.setImageResource(R.drawable.uncheck);
                    } else if (appinfo.packageName.equals("com.bsb.hike")&&(sharedPreferences.getAUTO_RESPONSE_HIKE().equals("Hike_OFF") || sharedPreferences.getAUTO_RESPONSE_HIKE().equals(""))) {

                        sharedPreferences.setAUTO_RESPONSE_HIKE("Hike_ON");
                        holder.tick.setImageResource(R.drawable.check);
                    }



                }
            });
        }

    }



    @Override
    public int getItemCount() {
        // Read on each call, so changes to appList appear once the adapter is notified.
        return appList.size();
    }



}
