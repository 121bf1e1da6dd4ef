/*
 * Shows a guidance page that lets the user pick a phone model and then an OS version, and displays
 * the matching settings steps for keeping the app working in the background. setupViews holds
 * three parallel tables: model labels, a per-model list of version labels, and per-model guidance
 * text with the same shape as the version table. Two buttons open single-choice dialogs through
 * FontApplier.showSingleChoice. Their callbacks write the chosen indexes into the public
 * selectedModel and selectedVersion fields and refresh both button labels and the content text
 * from the tables. Choosing a model always resets the version to its first entry.
 */
package app.pages;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

public class BatteryGuidancePage extends BasePageFragment {
	public BatteryGuidancePage(LaunchPage page) {
		super(page, R.layout.page_battery_guidance, "راهنما فعال\u200cسازی مسیر\u200cیابی گوشی در پس\u200cزمینه");
	}

	/**
	 * Current position in the tables: selectedModel indexes models, version and contents;
	 * selectedVersion indexes the row version[selectedModel] and the row contents[selectedModel].
	 * Both start at 0, which matches the labels and text set at the end of setupViews.
	 */
	public int selectedModel = 0, selectedVersion = 0;

	@Override
	public void setupViews(View rootView) {
		// Declared final because the click listeners below capture these views.
		final Button os_version = rootView.findViewById(R.id.os_version);
		final Button device_model = rootView.findViewById(R.id.device_model);
		final TextView content = rootView.findViewById(R.id.content);
		// Row i lists the version choices for models[i], so it must stay in the same order as
		// models. Rows differ in length, from one entry (a single range of versions) up to six.
		String[][] version = new String[][]{
				new String[]{
						"نسخه 4.2",
						"نسخه 5",
						"نسخه 6",
						"نسخه 7",
						"نسخه 8",
						"نسخه 9",
				},
				new String[]{
						"نسخه 4.5",
						"نسخه 5",
						"نسخه 6",
						"نسخه 7",
						"نسخه 8",
						"نسخه 9",
				},
				new String[]{
						"از اندروید 4.2 به بالا",
				},
				new String[]{
						"از اندروید 4.2 به بالا",
				},
				new String[]{
						 "نسخه 8",
						 "نسخه 9",
				},
				new String[]{
						"از اندروید 4.2 به بالا",
				},
				new String[]{
						"از اندروید 5 به بالا",
				},
				new String[]{
						"نسخه 7",
						"نسخه 8",
						"نسخه 9",
				},
				new String[]{
						"نسخه 6",
						"نسخه 7",
				},
				new String[]{
						"نسخه 5",
						"نسخه 6",
						"نسخه 7",
				},
				new String[]{
						"از اندروید 5 به بالا",
				}
		};
		// Labels for the model dialog; position i here selects row i of version and contents, so
		// adding or moving a model means changing all three tables together.
		String[] models = new String[]{
				"سامسونگ",
				"هوآوی",
				"سونی",
				"ال جی",
				"شیائومی",
				"ایسوس",
				"جی ال ایکس",
				"نوکیا",
				"تکنو",
				"لنوو",
				"اسمارت",
		};
		// guidance text, indexed by [model][version]
		String[][] contents = new String[][]{
				new String[]{
						"1- تنظیمات گوشی > حالت ذخیره نیرو > خاموش باشد.",
						"1- تنظیمات گوشی > حالت ذخیره نیرو > خاموش باشد.\n" +
						"2- در بخش مدیر هوشند گوشی > رم > مدیریت برنامه  > برنامه دوچرخه  بهینه سازی غیر فعال شود.",
						"    1- تنظیمات گوشی > مدیریت نیرو > power saving mode , Ultra power saving mode  را خاموش نمایید.\n" +
						"2- تنظیمات گوشی > باتری > بخش app power saving وارد Detail شوید و در بالای صفحه گزینه on را به حالت off تغیییر دهید یا در لیست \"دوچرخه\" را خاموش نمایید.\n\n",
						"1- تنظیمات گوشی > مدیریت نیرو > power saving mode , Ultra power saving mode  را خاموش نمایید.\n" +
						"2- تنظیمات گوشی > سرویس نگهداری دستگاه > باتری > مصرف باطری > گزینه سه نقطه > بهینه سازی مصرف باطری > نمایش همه برنامه ها > \"دوچرخه\" را غیر فعال کنید.\n",
						"    1- تنظیمات گوشی > سرویس نگهداری device maintenance > بخش باتری > برنامه های بدون نظارت unmonitored apps  > در این صفحه یا استفاده از گیزنه افزودن برنامه ها یا همان add apps \"دوچرخه\" را به این لیست اضافه نمایید.\n" +
					"    2- تنظیمات گوشی > سرویس نگهداری دستگاه > باتری > مصرف باطری > گزینه سه نقطه > بهینه سازی مصرف باطری > نمایش همه برنامه ها > \"دوچرخه\" را غیر فعال کنید.\n",
						"1 - تنظیمات گوشی > مراقبت دستگاه (device care) > سه نقطه (بالای صفحه) > بهینه سازی خودکار خاموش شود.\n" +
				"2-  - تنظیمات گوشی > مراقبت دستگاه (device care) >  باتری > سه نقطه (بالای صفحه) > تنظیمات  > باتری تطبیقی خاموش شود."
				},
				new String[]{
						"    1- تنظیمات < مدیر نیرو > معمولی\n" +
						"    2- تنظمیات > مدیر نیرو > مدیریت برنامه های پس زمینه \"دوچرخه\" را در لیست فعال کنید.\n",
						"از طریق مدیریت هوشمند گوشی > ذخیره نیرو\n" +
						"روی گزینه عادی قرار دهید.\n" +
						"برنامه های محافظت شده > برنامه دوچرخه را در لیست یافته و فعال نمایید.",
						"    1- ابتدا به تنظیمات گوشی  < تنظیمات پیشرفته > مدیر باتری بروید و تنظیمات زیر را انجام دهید:\n" +
						"    2- در بخش \"حالت نیرو\" آیتم کارایی را انتخاب ک نید.\n" +
						"    3- در بخش برنامه های محافظت شده \"دوچرخه\" را فعال کنید.\n" +
						"    4- تنظیمات گوشی > باتری > بستن برنامه ها پس از قفل شدن صفحه > \"دوچرخه\" را غیرفعال کنید.\n" +
						"    5- حالت های \"صرفه جویی در نیرو\" و \"صرفه جویی در نیرو ویژه\" را خاموش کنید.\n",
						"    1- تنظیمات گوشی > باتری > بستن برنامه ها پس از قفل شدن صفحه > \"دوچرخه\" را غیرفعال کنید.\n" +
						"    2- حالت های \"صرفه جویی در نیرو\" و \"صرفه جویی در نیرو ویژه\" را خاموش کنید.\n",
						"    1- تنظیمات گوشی > باتری > حالت ذخیره نیرو خاموش شود.\n" +
						"    2- تنظیمات گوشی>  باتری > اپلیکیسشن های فعال app launch >  اپلیکیشن \"دوچرخه\" را پیدا کنید و تیک مربوطه را غیر فعال نمایید. سپس دکمه تایید را در پنجره نمایش داده شده بزنید.\n",
						"    1- تنظیمات گوشی > باتری > حالت ذخیره نیرو خاموش شود\n" +
						"    2- تنظیمات گوشی>  باتری > اپلیکیسشن های فعال app launch >  اپلیکیشن \"دوچرخه\" را پیدا کنید و تیک مربوطه را غیر فعال نمایید. سپس دکمه تایید را در پنجره نمایش داده شده بزنید.\n",
				},
				new String[]{
						"تنظیمات گوشی > مدیریت نیرو > stamina را خاموش نمایید و یا \"دوچرخه\" را به استثنائات اضافه کنید.",
				},
				new String[]{
						"تنظیمات > تب عمومی > باتری و صرفه جویی در مصرف برق > گزینه ی \"ذخیره کننده نیرو\" خاموش یا غیر فعال شود.",
				},
				new String[]{
						"تنظیمات گوشی > باتری و عملکرد > بهینه ساز برنامه ها < \"دوچرخه\" را بدون محدودیت قرار دهید",
						"تنظیمات گوشی > مدیریت برنامه ها > محافظ باتری battery saver > محدود نشود.",
				},
				new String[]{
						"    1- مدیریت گوشی mobile manager > مدیریت نیرو power master >  تنظیمات مدیریت نیرو power saving  options > متوقف سازی برنامه های غیر ضروری  stop unnecessary apps > برنامه \"دوچرخه\" را غیر فعال کنید.\n" +
						"    2- در بعضی از گوشی های  ایسوس\n" +
						"تنظیمات > مدیریت نیرو > مدیریت شروع خودکار > برنامه \"دوچرخه\" را از حالت رد کرد deny به حالت اجازه دادن allow تغییر دهید.\n",
				},
				new String[]{
						"    1- تنظیمات > background task clear > خاموش شود.\n" +
						"    2- تنظیمات > باتری > بهینه سازی باتری > خاموش شود.\n",
				},
				new String[]{
						"    1- تنظیمات > باتری >  ذخیره کننده باتری غیر فعال شود.\n" +
						"    2- تنظیمات > باتری >  مدیریت فعالیت پس زمینه > در لیست ، به \"دوچرخه\" مجوز داده شود.\n",
						"    1- تنظیمات > باتری >  ذخیره کننده باتری غیر فعال شود.\n" +
						"    2- تنظیمات > باتری >  مدیریت فعالیت پس زمینه > در لیست ، به \"دوچرخه\" مجوز داده شود.\n" +
						"    3- تنظیمات گوشی > باتری> باتری وقف پذیر > فهرست برنامه هی محدود شده > \"دوچرخه\" را در لیست غیر فعال نمایید.\n",
					"    1- تنظیمات > باتری >  ذخیره کننده باتری غیر فعال شود.\n" +
					"    2- تنظیمات > باتری >  مدیریت باتری > استفاده از مدیر باتری > خاموش شود.\n",
				},
				new String[]{
					"    1- تنظیمات > مدیریت پاور > ذخیره کننده باتری خاموش کنید.\n" +
					"    2- تنظیمات > مدیریت پاور > استفاده از مقدار الکتریکی > ذخیره هوشمند آماده باش خاموش شود.\n\n",
					"    1- تنظیمات > مدیریت ذخیره نیرو > ذخیره کننده باتری خاموش کنید.\n" +
					"    2- تنظیمات > مدیریت ذخیره نیرو > استفاده از مقدار الکتریکی > سه نقطه  رو روی بهینه نشده گزینه فلش رو به پایین را زده > همه برنامه ها> \"دوچرخه\"  را باز کنید > تیک بهینه سازی نشود را فعال کنید.\n",
				},
				new String[]{
					"    1- تنظیمات > ذخیره برق هوشنده آماده باش > \"دوچرخه\" به لیست اضافه شود.\n" +
					"    2- تنظیمات > باتری > سه نقطه>  ذخیره کننده باتری خاموش شود.\n",
					"    1- تنظیمات > ذخیره برق هوشنده آماده باش > \"دوچرخه\" به لیست اضافه شود.\n" +
					"    2- تنظیمات > باتری > سه نقطه>  ذخیره کننده باتری خاموش شود.\n",
						"    1- تنظیمات > باتری > ذخیره نیروی باتری غیر فعال شود.\n" +
						"    2- تنظیمات > باتری > ذخیره نیروی شب باتری  غیر فعال شود.\n" +
						"    3- تنظیمات > باتری > بهینه سازی باتری >  \"دوچرخه\" غیر فعال شود.\n",
				},
				new String[]{
						"    1- دستیار تلفن > مدیریت نیرو > حالت دستی > تنظیمات > برنامه های پس زمینه لیست سفید > در لیست برنامه ها \"دوچرخه\" را یافته و آنرا فعال کنید.\n",
				},
		};
		// selectedModel is read when the button is clicked, so the dialog lists only the current
		// model's versions and marks the current version as preselected. For example, with model
		// 4, whose row has two entries, picking position 1 sets selectedVersion to 1 and shows
		// contents[4][1]. This only stays within bounds because each contents row has as many
		// entries as the matching version row.
		os_version.setOnClickListener(v -> FontApplier.showSingleChoice(page, "نسخه سیستم\u200cعامل", version[selectedModel], (dialog, itemView, position, text) -> {
			selectedVersion = position;
			os_version.setText(version[selectedModel][selectedVersion]);
			content.setText(contents[selectedModel][selectedVersion]);
			return false;
		}, selectedVersion));
		// The dialog opens with the current model preselected. The callback updates the model
		// label first, and then the version label and text that depend on it.
		device_model.setOnClickListener(v -> FontApplier.showSingleChoice(page, "مدل گوشی", models, (dialog, itemView, position, text) -> {
			selectedModel = position;
			device_model.setText(models[position]);
			// the new model has its own version list, so start again at its first entry
			selectedVersion = 0;
			// Index 0 is valid for every model because each version row has at least one entry. If
			// an old index were kept instead, a version of 5 from model 0 would run past the three
			// entries of model 7 and throw ArrayIndexOutOfBoundsException.
			os_version.setText(version[selectedModel][selectedVersion]);
			content.setText(contents[selectedModel][selectedVersion]);
			return false;
		}, selectedModel));
		// Fills in the starting state before any dialog is used: the first model, its first
		// version and their guidance. This matches the initial zero values of both fields.
		device_model.setText(models[0]);
		os_version.setText(version[0][0]);
		content.setText(contents[0][0]);
	}
}
