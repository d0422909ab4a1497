/*
 * Caches the four text views of one history row and fills them from a response item. bind looks
 * the views up once per inflated row. fill is called for every position the row is reused for, so
 * it must set each view every time. The date line joins the start and end dates, each cut to
 * month/day, with period labels from periodText. The result label's text, background level and
 * color follow the item's status code.
 */
package com.talvetor.yihuantong.apply;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvetor.formatting.FormatUtils;
import com.talvetor.yihuantong.R;
import com.talvetor.yihuantong.server.entity.StopDiagnoseHistoryResponse;

class DiagnoseHistoryHolder {

    public TextView textDate;
    public TextView textReason;
    public TextView textResult;
    public TextView textDemo;

    private DiagnoseHistoryHolder() {

    }

    public static DiagnoseHistoryHolder bind(View itemView) {

        DiagnoseHistoryHolder holder = new DiagnoseHistoryHolder();

        holder.textDate = (TextView) itemView.findViewById(R.id.textDate);
        holder.textReason = (TextView) itemView.findViewById(R.id.textReason);
        holder.textResult = (TextView) itemView.findViewById(R.id.textResult);
        holder.textDemo = (TextView) itemView.findViewById(R.id.textDemo);
        return holder;
    }

    public void fill(StopDiagnoseHistoryResponse.Item item) {
        // Any of the row's views would do here; the context is only used for strings and colors.
        final Context context = textDate.getContext();
        
        textDate.setText(formatTime(context, item));
        
        textReason.setText(item.reason);
        textResult.setText(statusText(context, item.status));
        // Only status 2 gets level 2 and the refuse color; 0, 1, 3 and any other value take the
        // pass branch.
        if (item.status == 2) {
            textResult.getBackground().setLevel(2);
            textResult.setTextColor(context.getResources().getColor(R.color.out_patient_status_text_color_refuse));
        } else {
            textResult.getBackground().setLevel(1);
            textResult.setTextColor(context.getResources().getColor(R.color.out_patient_status_text_color_pass));
        }
        // Both branches set visibility because a recycled row may still be showing the note of its
        // previous item.
        if (item.demo != null && item.demo.length() > 0) {
            textDemo.setText(item.demo);
            textDemo.setVisibility(View.VISIBLE);
        } else {
            textDemo.setVisibility(View.GONE);
        }
    }
    
    private String formatTime(Context context, StopDiagnoseHistoryResponse.Item item) {

        // The format string receives four arguments in this order: start date, start period, end
        // date, end period.
        return context.getString(R.string.outpatient_time_format, 
                formatDate(item.startDate),
                periodText(context, item.startSection),
                formatDate(item.endDate),
                periodText(context, item.endSection));
    }
    
    public String formatDate(String date) {

        // Rewrites a yyyy-MM-dd string as month/day, dropping the year.
        return FormatUtils.convertDateFormat(date, "yyyy-MM-dd", "MM/dd");
    }
    
    private String statusText(Context context, int status) {

        String text = null;

        // Codes 0 to 3 map to the applying, pass, refuse and cancelled strings; any other code
        // leaves text null.
        switch (status) {
        case 0:
            text = context.getString(R.string.out_patient_status_applying);
            break;
        case 1:
            text = context.getString(R.string.out_patient_status_pass);
            break;
        case 2:
            text = context.getString(R.string.out_patient_status_refuse);
            break;
        case 3:
            text = context.getString(R.string.out_patient_status_cancelled);
            break;
        }
        return text;
    }
    private String periodText(Context context, int period) {

        String text;
        // 1, 2 and 3 map to the am, pm and night strings; 0 or any other value falls back to
        // date_all.
        switch (period) {
        case 1:
            text = context.getString(R.string.date_am);
            break;
        case 2:
            text = context.getString(R.string.date_pm);
            break;
        case 3:
            text = context.getString(R.string.date_night);
            break;
        default:
            text = context.getString(R.string.date_all);
        }

        return text;
    }
}
