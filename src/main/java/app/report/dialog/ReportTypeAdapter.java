/*
 * Backs the grid of report types and builds the report form for the tapped type. The arrays
 * iconIds, typeKeys, typeTitles and typeOptions run in parallel and are indexed by row position.
 * Tapping a row hides the grid dialog, inflates a form and stores its inputs in this adapter's
 * fields. The type, level and photo listeners read and write those fields and indexes, and the
 * positive button passes them to ReportSubmitCallback with the row's type key.
 */
package app.report.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callback.FormListener;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.util.ViewHelper;

import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

public class ReportTypeAdapter extends BaseAdapter
{
    /**
     * getCount uses this length of eight, so the other arrays need eight entries in the same
     * order.
     */
    public int[]    iconIds = {R.drawable.report_type_2,R.drawable.report_type_3,R.drawable.report_type_4,R.drawable.report_type_5,R.drawable.report_type_1,R.drawable.report_type_6,R.drawable.report_type_7,R.drawable.report_type_8};
    public String[] typeKeys = {"street_status","building","driver_view","traffic_light","highway","unlikely","heavy_traffic","other"};
    /**
     * Zero-based index into typeOptions for the open type. It is reset to 0 for each new form and
     * set by ReportTypeClickListener.
     */
    public int        optionIndex = 0;
    public String[]   typeTitles = {"وضعیت خیابان","ساخت و ساز","میدان دید","چراغ راهنمایی","تقاطع با بزرگراه","تجربه غیر دلپسند","ثبت بار ترافیک", "دیگر مشکلات"};
    /**
     * Entries 3, 5 and 7 are empty, which matches the types whose form shows no option input.
     */
    public String[][] typeOptions = {{"لغزنده","آسفالت خراب","دست انداز","فاصله خیابان با مسیر دوچرخه کم است","پارک بودن خودرود در محل دوچرخه","خاکی","چاله","مسیر مسدود"},{"عملیات عمرانی شهرداری","ساخت و ساز منزل"},{"دید کافی نیست","عدم دید کافی در شب","فضای سبز مانع دید"},{},{"هیچ راهی به آن طرف بزرگراه نیست","پل عابر قابلیت جابجایی دوچرخه را ندارد","حفاظ مسیر دوچرخه افتاده است"},{},{"روان","نیمه سنگین","قفل"},{}};

    /**
     * Zero-based index into the level titles. Unlike optionIndex it is never reset, so a new form
     * starts with the last chosen level.
     */
    public    int            levelIndex = 0 ;
    /**
     * These view fields point at the most recently opened form and are replaced each time a type
     * is tapped.
     */
    public    EditText       commentInput;
    public    EditText       typeInput;
    public    EditText       levelInput;
    public    LaunchPage     page;
    public    MaterialDialog dialog;
    public    FormListener  submitter;
    public    ImageView      photoView;
    public    TextView       typeLabel;

    public ReportTypeAdapter(@NonNull LaunchPage page, MaterialDialog dialog, FormListener submitter)
    {
        this.page = page;
        this.dialog = dialog;
        this.submitter = submitter;
    }

    @Override
    public int getCount()
    {
        return iconIds.length;
    }

    @Override
    public Object getItem(int position)
    {
        // The item is the row's drawable resource id.
        return iconIds[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Every call inflates a new row, and the click listener uses the captured position to pick
        // the type.
        View view = LayoutInflater.from(page).inflate(R.layout.adp_dialog_report,null);


        ImageView imageView = view.findViewById(R.id.image);
        imageView.setBackground(page.getResources().getDrawable(iconIds[position]));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.hide();
                final int typeIndex = position;
                final String type = typeKeys[typeIndex];
                View view = page.getLayoutInflater().inflate(R.layout.dialog_report_comment, null);
                FontApplier.applyFont(page, (ViewGroup) view);

                typeLabel = view.findViewById(R.id.report_type_label);
                typeInput = view.findViewById(R.id.report_type_value);
                levelInput = view.findViewById(R.id.emergency);
                commentInput = view.findViewById(R.id.report_comment);
                photoView = view.findViewById(R.id.image);
                // A type starts from its first option, whatever was picked for another type.
                optionIndex = 0;
                // these report types have no sub options
                if(typeIndex != 3 && typeIndex != 5 && typeIndex != 7)
                {
                    typeLabel.setVisibility(View.VISIBLE);
                    typeInput.setVisibility(View.VISIBLE);
                    typeLabel.setText(typeTitles[typeIndex]);
                    typeInput.setText(typeOptions[typeIndex][0]);
                    typeInput.setOnClickListener(new ReportTypeClickListener(ReportTypeAdapter.this,typeIndex));
                }

                String[] reportLevelTitles = {"عادی","متوسط","زیاد"};
                // Shows the level kept from the previous form, or the first title if none was
                // chosen yet.
                levelInput.setText(reportLevelTitles[levelIndex]);
                view.findViewById(R.id.remove).setOnClickListener(new RemovePhotoClickListener(ReportTypeAdapter.this,view));
                levelInput.setOnClickListener(new ReportLevelClickListener(ReportTypeAdapter.this,reportLevelTitles));
                view.findViewById(R.id.upload_report_photo).setOnClickListener(new UploadPhotoClickListener(ReportTypeAdapter.this,view));
                // The custom view is not wrapped in a scroll view, and the dialog uses the two
                // Shabnam fonts loaded from assets.
                new MaterialDialog.Builder(page).customView(view, false).typeface(ViewHelper.loadTypeface(page,"Shabnam_Bold.ttf"), ViewHelper.loadTypeface(page,"Shabnam_Medium.ttf")).positiveText("ارسال گزارش").negativeText("انصراف").onPositive(new ReportSubmitCallback(ReportTypeAdapter.this,type)).buttonsGravity(GravityEnum.END).show();
            }
        });

        return view;
    }

}
