/*
 * Runs the diary's main screen. It is a horizontal scroll view holding a slide-out menu and the
 * memo list, plus collapsible panels that filter by category, weather, mood, date range and search
 * text. Every filter path builds a new AdapterDiary from a DAO_Diary query and refreshes the count
 * label. It opens the data source before the query and closes it only after the count, since
 * numberItemsVisible queries it too. Six int fields hold the date range; updateDisplayDates shows
 * them, and calculateTS turns them into the timestamps used by updateUIwithDate, which runs
 * whenever a filter is cleared and on every resume. Emoticon and weather buttons keep their
 * selection state in view tags, and five flags record which panels are open.
 */
package ch.ceff.privatediary;

import LORNENO.AdapterDiary;
import LORNENO.CDiary;
import LORNENO.DAO_Diary;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as the click listener for every button and label registered in onCreate; the slide button
 * and the menu sizing use the two nested helper classes instead, each with its own state.
 */
public class PrivateDiary extends Activity implements View.OnClickListener{
	
	/**
	 * Ids passed to showDialog and matched in onCreateDialog to choose the start or the end date
	 * picker.
	 */
	static final int DATE_DIALOG_ID_FROM = 0;
	static final int DATE_DIALOG_ID_TO = 1;
	private static final int SELECT_PHOTO = 100;
	
	View app;
	static View menu;
	static ScrollView scrollview;
	MyHorizontalScrollView scrollView;
	ImageView img_user;
	static Context context;
	int btnWidth;
	ImageView btnSlide;
	boolean menuOut = false;
	Handler handler = new Handler();
	
	private DAO_Diary datasource;
	private AdapterDiary adapter;
	
	private ListView listeViewMemos;
	TextView txtElements, txt_nom, txt_naissance, txt_from,txt_to,txt_day_from,txt_day_to,txt_month_from,txt_month_to,txt_year_from,txt_year_to, txt_nouveau;
    TextView txt_categoryy, txt_weather, txt_mood, txt_periode;
    EditText inputSearch;
    Spinner sort_category;
    Button sort_weather1, sort_weather2, sort_weather3, sort_weather4, sort_weather5, sort_emo1, sort_emo2, sort_emo3, sort_emo4, sort_emo5, sort_emo6, sort_emo7, sort_emo8, sort_emo9, sort_emo10, sort_from_date, sort_to_date, btnSearch;
    Button btnAddPassword, btnMarket, btnQuitter;

    Typeface policeTitre, policeRegular, policeRebel;

    /**
     * Range bounds as day, zero-based month and year. The month matches Calendar.MONTH, DatePicker
     * and the index into tabMois; calculateTS adds one to it before parsing.
     */
    public int mDayFrom, mDayTo, mMonthFrom, mMonthTo, mYearFrom, mYearTo;
    
    RelativeLayout rl_baniere,  rl_tab_bar, rl_app;
    
    /**
     * Each flag is true while its panel is expanded. All start false because onCreate collapses
     * all five panels, and onClick flips a flag each time it starts that panel's animation.
     */
    Boolean category_open = false, weather_open = false, mood_open = false, periode_open = false, search_open = false;
    
    /**
     * Millisecond bounds for updateUIwithDate, recomputed from the six date fields by calculateTS
     * on each call.
     */
    public long timestampFrom;
    public long timestampTo;

	String dayFrom, dayTo, fromTS, toTS;
	
	/**
	 * Month labels indexed by the zero-based month fields.
	 */
	private String[] tabMois = {"Jan.", "Feb.", "Mar.", "Apr.", "May", "Jun.", "Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec."};
	
	/**
	 * Parallel icon tables: entry i of a normal/grey pair is the highlighted or greyed look of the
	 * i-th button in tab_buttons_emo or tab_buttons_weather. onClick also indexes them with the
	 * number parsed from a button's plain tag.
	 */
	int[] tab_emo_normal = {R.drawable.ic_action_emo_angry, R.drawable.ic_action_emo_basic, R.drawable.ic_action_emo_cool, R.drawable.ic_action_emo_cry, R.drawable.ic_action_emo_err, R.drawable.ic_action_emo_evil, R.drawable.ic_action_emo_love, R.drawable.ic_action_emo_wink, R.drawable.ic_action_emo_shame, R.drawable.ic_action_emo_tongue};
	int[] tab_emo_gris = {R.drawable.ic_action_emo_angry0, R.drawable.ic_action_emo_basic0, R.drawable.ic_action_emo_cool0, R.drawable.ic_action_emo_cry0, R.drawable.ic_action_emo_err0, R.drawable.ic_action_emo_evil0, R.drawable.ic_action_emo_love0, R.drawable.ic_action_emo_wink0, R.drawable.ic_action_emo_shame0, R.drawable.ic_action_emo_tongue0};
	int[] tab_weather_normal = {R.drawable.weather1, R.drawable.weather2, R.drawable.weather3, R.drawable.weather4, R.drawable.weather5};
	int[] tab_weather_gris = {R.drawable.weather1_22, R.drawable.weather2_22, R.drawable.weather3_22, R.drawable.weather4_22, R.drawable.weather5_22};
	int color_txt_creer, color_txt_categorie, color_txt_memo, color_txt_titre, color_back_app;
	int color_baniere;
	Button[] tab_buttons_emo = null;
	Button[] tab_buttons_weather = null;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened here because updateUIwithDate and the empty-list check below both query it; after
		// that, each query method opens and closes it around its own work.
		datasource = new DAO_Diary(this);
		datasource.open();
		
		// set layous
		LayoutInflater inflater = LayoutInflater.from(this);
		// The root is the custom horizontal scroll view; the menu and app layouts are inflated
		// separately and handed to it through initViews.
		scrollView = (MyHorizontalScrollView) inflater.inflate(R.layout.private_diary, null);
		setContentView(scrollView);
		menu = inflater.inflate(R.layout.horz_scroll_menu,null);
		app = inflater.inflate(R.layout.horz_scroll_app, null);
		ViewGroup tabBar = (ViewGroup) app.findViewById(R.id.tabBar);
		btnSlide = (ImageView) tabBar.findViewById(R.id.BtnSlide);
		btnSlide.setOnClickListener(new ClickListenerForScrolling(scrollView, menu));
		// Order matters: index 0 is the menu. SizeCallbackForMenu narrows it by the slide button's
		// width, and ClickListenerForScrolling reveals it by scrolling to x = 0.
		View[] children = new View[] { menu, app };	
        int scrollToViewIdx = 1;
		// Scroll to app (view[1]) when layout finished.
		scrollView.initViews(children, scrollToViewIdx, new SizeCallbackForMenu(btnSlide));
		
		// date par defaut
		final Calendar c = Calendar.getInstance();
        // The default range runs from day 1 of the current month to today.
        mYearFrom = c.get(Calendar.YEAR);
        mMonthFrom = c.get(Calendar.MONTH);
        mDayFrom = 1;
        mYearTo = c.get(Calendar.YEAR);
        mMonthTo = c.get(Calendar.MONTH);
        mDayTo = c.get(Calendar.DAY_OF_MONTH);
        
		listeViewMemos = (ListView) findViewById(R.id.list_memos);
		txtElements = (TextView) findViewById(R.id.txtElements);
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		
		btnAddPassword = (Button) findViewById(R.id.btn_add_password);
		btnMarket = (Button) findViewById(R.id.btn_market);
		btnQuitter = (Button) findViewById(R.id.btn_quitter_app);
		
		sort_category = (Spinner) findViewById(R.id.sort_category);
		sort_weather1 = (Button) findViewById(R.id.sort_weather1);
		sort_weather2 = (Button) findViewById(R.id.sort_weather2);
		sort_weather3 = (Button) findViewById(R.id.sort_weather3);
		sort_weather4 = (Button) findViewById(R.id.sort_weather4);
		sort_weather5 = (Button) findViewById(R.id.sort_weather5);
		
		sort_emo1 = (Button) findViewById(R.id.sort_emo1);
		sort_emo2 = (Button) findViewById(R.id.sort_emo2);
		sort_emo3 = (Button) findViewById(R.id.sort_emo3);
		sort_emo4 = (Button) findViewById(R.id.sort_emo4);
		sort_emo5 = (Button) findViewById(R.id.sort_emo5);
		sort_emo6 = (Button) findViewById(R.id.sort_emo6);
		sort_emo7 = (Button) findViewById(R.id.sort_emo7);
		sort_emo8 = (Button) findViewById(R.id.sort_emo8);
		sort_emo9 = (Button) findViewById(R.id.sort_emo9);
		sort_emo10 = (Button) findViewById(R.id.sort_emo10);

		sort_from_date = (Button) findViewById(R.id.sort_from_date);
		sort_to_date = (Button) findViewById(R.id.sort_to_date);
		
		rl_baniere = (RelativeLayout) findViewById(R.id.rl_baniere);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		txt_nouveau = (TextView) findViewById(R.id.txt_nouveau);
		btnSearch = (Button) findViewById(R.id.BtnSearch);
		
		rl_tab_bar = (RelativeLayout) findViewById(R.id.tabBar);
		rl_app = (RelativeLayout) findViewById(R.id.rl_app);
		
		// The banner background must be an AnimationDrawable or this cast fails; posting the start
		// defers it until after onCreate has returned.
		final AnimationDrawable myAnimationDrawable = (AnimationDrawable) rl_baniere.getBackground();
		rl_baniere.post(new Runnable() { // animation baniere
		           @Override
		           public void run() {
		               myAnimationDrawable.start();
		           }
		       });
		
		txt_from = (TextView) findViewById(R.id.txt_from);
		txt_to = (TextView) findViewById(R.id.txt_to);
		txt_day_from = (TextView) findViewById(R.id.txt_day_from);
		txt_day_to = (TextView) findViewById(R.id.txt_day_to); 
		txt_month_from = (TextView) findViewById(R.id.txt_month_from);
		txt_month_to = (TextView) findViewById(R.id.txt_month_to);
		txt_year_from = (TextView) findViewById(R.id.txt_year_from);
		txt_year_to = (TextView) findViewById(R.id.txt_year_to);
		txt_nom = (TextView) findViewById(R.id.txtnom);
		txt_naissance = (TextView) findViewById(R.id.txtnaissance);
		txt_weather = (TextView) findViewById(R.id.txt_weather);
		txt_categoryy = (TextView) findViewById(R.id.txt_categoryy);
		txt_mood = (TextView) findViewById(R.id.txt_mood);
		txt_periode = (TextView) findViewById(R.id.txt_periode);
		
		// Looked up in the same order as the sort_emo and sort_weather fields, so index i here
		// lines up with index i of the icon tables used in onClick.
		tab_buttons_emo = new Button[] {(Button) findViewById(R.id.sort_emo1),(Button) findViewById(R.id.sort_emo2), (Button) findViewById(R.id.sort_emo3), (Button) findViewById(R.id.sort_emo4), (Button) findViewById(R.id.sort_emo5), (Button) findViewById(R.id.sort_emo6), (Button) findViewById(R.id.sort_emo7), (Button) findViewById(R.id.sort_emo8), (Button) findViewById(R.id.sort_emo9), (Button) findViewById(R.id.sort_emo10)};
		tab_buttons_weather = new Button[] {(Button) findViewById(R.id.sort_weather1),(Button) findViewById(R.id.sort_weather2), (Button) findViewById(R.id.sort_weather3), (Button) findViewById(R.id.sort_weather4), (Button) findViewById(R.id.sort_weather5)};
		
		// listener ALL
		btnAddPassword.setOnClickListener(this);
		btnMarket.setOnClickListener(this);
		btnQuitter.setOnClickListener(this);
		sort_weather1.setOnClickListener(this);
		sort_weather2.setOnClickListener(this);
		sort_weather3.setOnClickListener(this);
		sort_weather4.setOnClickListener(this);
		sort_weather5.setOnClickListener(this);
		sort_emo1.setOnClickListener(this);
		sort_emo2.setOnClickListener(this);
		sort_emo3.setOnClickListener(this);
		sort_emo4.setOnClickListener(this);
		sort_emo5.setOnClickListener(this);
		sort_emo6.setOnClickListener(this);
		sort_emo7.setOnClickListener(this);
		sort_emo8.setOnClickListener(this);
		sort_emo9.setOnClickListener(this);
		sort_emo10.setOnClickListener(this);
		txt_weather.setOnClickListener(this);
		txt_categoryy.setOnClickListener(this);
		txt_mood.setOnClickListener(this);
		txt_periode.setOnClickListener(this);
		sort_from_date.setOnClickListener(this);
		sort_to_date.setOnClickListener(this);
		txt_nouveau.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		
        policeTitre = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Roboto-Thin.ttf");
        policeRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Roboto-Regular.ttf");
        policeRebel = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/RebelRedux_v01.otf");
        
        txt_nom.setTypeface(policeRebel);
        txt_naissance.setTypeface(policeTitre);
        txt_from.setTypeface(policeTitre);
        txt_to.setTypeface(policeTitre);
        txt_day_from.setTypeface(policeTitre);
        txt_month_from.setTypeface(policeTitre);
        txt_year_from.setTypeface(policeTitre);
        txt_day_to.setTypeface(policeTitre);
        txt_month_to.setTypeface(policeTitre);
        txt_year_to.setTypeface(policeTitre);
        

		registerForContextMenu(listeViewMemos);

		listeViewMemos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The adapter's row id, narrowed to int, tells Memo which entry to open through
				// the id_list extra.
				Intent openMemo = new Intent(getApplicationContext(), Memo.class);
				// En passant l'id du listeMemo appelé en extra
				openMemo.putExtra("id_list", (int) id);
				startActivity(openMemo);

			}
		});
		
		// Blank header and footer rows pad the list. ListView counts them as items, which is why
		// numberItemsVisible subtracts 2.
		TextView paddingH = new TextView(this);
		paddingH.setHeight(10);
		TextView paddingB = new TextView(this);
		paddingB.setHeight(30);
		listeViewMemos.addHeaderView(paddingH);
		listeViewMemos.addFooterView(paddingB);
		
		// Each keystroke replaces the list with a new contains-query on the whole current text,
		// ignoring any date, category or icon filter.
		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// quand on tape dans la searchBox !
				updateUIwithText(cs);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		sort_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Position 0 is the spinner's first entry, which clears the category filter and
				// falls back to the date range; any other entry filters by its displayed text.
				if(position == 0){
					updateUIwithDate(); // on choisi la premiere entrée (categorie)
				}else{
					updateUIwithCategory(parentView.getSelectedItem().toString());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// check emoticones
		sort_emo1.setTag(R.string.key_item_is_set, 0);
		sort_emo2.setTag(R.string.key_item_is_set, 0);
		sort_emo3.setTag(R.string.key_item_is_set, 0);
		sort_emo4.setTag(R.string.key_item_is_set, 0);
		sort_emo5.setTag(R.string.key_item_is_set, 0);
		sort_emo6.setTag(R.string.key_item_is_set, 0);
		sort_emo7.setTag(R.string.key_item_is_set, 0);
		sort_emo8.setTag(R.string.key_item_is_set, 0);
		sort_emo9.setTag(R.string.key_item_is_set, 0);
		sort_emo10.setTag(R.string.key_item_is_set, 0);
		
		// Each emoticon and weather button carries two tags. One is a flag, 0 for unselected and 1
		// for selected, compared with equals(0) so it must stay an Integer; weather buttons keep
		// it under their own key. The other is this type tag, which sends a click to the emoticon
		// or weather branch of onClick's default case.
		sort_emo1.setTag(R.string.key_type, "emo");
		sort_emo2.setTag(R.string.key_type, "emo");
		sort_emo3.setTag(R.string.key_type, "emo");
		sort_emo4.setTag(R.string.key_type, "emo");
		sort_emo5.setTag(R.string.key_type, "emo");
		sort_emo6.setTag(R.string.key_type, "emo");
		sort_emo7.setTag(R.string.key_type, "emo");
		sort_emo8.setTag(R.string.key_type, "emo");
		sort_emo9.setTag(R.string.key_type, "emo");
		sort_emo10.setTag(R.string.key_type, "emo");
		
		// check weather
		sort_weather1.setTag(R.string.key_item_weather_is_set, 0);
		sort_weather2.setTag(R.string.key_item_weather_is_set, 0);
		sort_weather3.setTag(R.string.key_item_weather_is_set, 0);
		sort_weather4.setTag(R.string.key_item_weather_is_set, 0);
		sort_weather5.setTag(R.string.key_item_weather_is_set, 0);
		
		sort_weather1.setTag(R.string.key_type, "weather");
		sort_weather2.setTag(R.string.key_type, "weather");
		sort_weather3.setTag(R.string.key_type, "weather");
		sort_weather4.setTag(R.string.key_type, "weather");
		sort_weather5.setTag(R.string.key_type, "weather");
				
		// Fills the list with the default range, then draws the date labels from the same fields.
		updateUIwithDate(); // on montre les memos !
		updateDisplayDates();
		
        /* Affiche l'entree de base si la liste est vide.*/
     	final Calendar cc = Calendar.getInstance();
        int mYear = cc.get(Calendar.YEAR);
        int mMonth = cc.get(Calendar.MONTH);
        int mDay =  cc.get(Calendar.DAY_OF_MONTH);
        int mHour = cc.get(Calendar.HOUR_OF_DAY);
        int mMinute = cc.get(Calendar.MINUTE);
        // Stays 0 and leaves ts empty if the parse below fails.
        Long s = 0L;
        
        String ts = "";
        DateFormat formatter;
        formatter = new SimpleDateFormat("dd-MM-yyyy");
       String str_date = mDay +"-" + (mMonth+1) + "-" + mYear;
        try {
       	 // Midnight of today plus the current hour and minute: at 14:30 the offset is (14*3600 +
       	 // 30*60) * 1000 = 52,200,000 ms.
       	 s = formatter.parse(str_date).getTime() + (((mHour*3600)+(mMinute*60)) * 1000L);
       	ts=s.toString();
        } catch (ParseException e) {
        	e.printStackTrace();
        }
        
        datasource.open();
        
        // With no memos at all, a welcome entry dated today is stored and this activity finishes.
        if(datasource.getAllMemos().isEmpty()){
        	datasource.createMemo(new CDiary(getResources().getString(R.string.titre), getResources().getString(R.string.memo),
       			 String.valueOf(mDayTo), String.valueOf(mMonthTo + 1), String.valueOf(mYearTo), "0", "0", "Welcome", ts, "1","0"));
     	    finish();
         }
        datasource.close();
        // All five panels start collapsed. Each animation shrinks from its measured height and
        // marks the view GONE on its last frame, which matches the false flags.
        Animation a = expand(findViewById(R.id.ll_category), false);
		findViewById(R.id.ll_category).startAnimation(a);
		Animation a1 = expand(findViewById(R.id.tl_weather), false);
		findViewById(R.id.tl_weather).startAnimation(a1);
		Animation a2 = expand(findViewById(R.id.tl_mood), false);
		findViewById(R.id.tl_mood).startAnimation(a2);
		Animation a3 = expand(findViewById(R.id.ll_periode), false);
		findViewById(R.id.ll_periode).startAnimation(a3);
		Animation a4 = expand(findViewById(R.id.tabSearch), false);
		findViewById(R.id.tabSearch).startAnimation(a4);
	}
    
    // la touche retour renvoie a l'ecran d'accueil
    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {         

	        // Back sends the user to the home screen instead of closing this activity and is consumed
	        // here; every other key goes on to the system.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	Intent intent = new Intent(Intent.ACTION_MAIN);
	        	intent.addCategory(Intent.CATEGORY_HOME);
	        	startActivity(intent);
	        }
	        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	        
	}
	    
    
	@Override
	public void onClick(View v) {
		
		// Fixed ids are matched first. The default branch handles the emoticon and weather
		// buttons, which it tells apart by their key_type tag.
		switch (v.getId()) {
		
		case R.id.sort_from_date:
			// Both date buttons open a DatePickerDialog built in onCreateDialog. Activity keeps
			// managed dialogs, so each one is built only the first time it is shown.
			showDialog(DATE_DIALOG_ID_FROM);
		break;
		
		case R.id.sort_to_date:
			showDialog(DATE_DIALOG_ID_TO);
		break;
		
		case R.id.btn_quitter_app:
			Intent quitter = new Intent(Intent.ACTION_MAIN);
			quitter.addCategory(Intent.CATEGORY_HOME);
			startActivity(quitter);
		break;
		
		case R.id.btn_market:
			// Opens this app's store page through the market scheme.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ch.ceff.privatediary"));
			startActivity(browserIntent);
		break;
		
		case R.id.BtnSearch:
			
			// Starts the animation opposite to the current state, then flips the flag so the next
			// tap reverses it; the weather, mood, category and period cases work the same way.
			if(!search_open){
				Animation a = expand(findViewById(R.id.tabSearch), true);
				findViewById(R.id.tabSearch).startAnimation(a);
				search_open = !search_open;
			}else{
				Animation a = expand(findViewById(R.id.tabSearch), false);
				findViewById(R.id.tabSearch).startAnimation(a);
				search_open = !search_open;
			}
		break;
		
		case R.id.btn_add_password:
			Intent p = new Intent(getApplicationContext(),AddPassword.class);
			startActivity(p);
		break;
		
		case R.id.txt_nouveau:
			Intent newMemo = new Intent(this,NewMemo.class);
			// mettre l'extra "modifier" à false
			newMemo.putExtra("modifier", false);
			startActivity(newMemo);
		break;
		
		case R.id.txt_weather:
			
			if(!weather_open){
				Animation a = expand(findViewById(R.id.tl_weather), true);
				findViewById(R.id.tl_weather).startAnimation(a);
				weather_open = !weather_open;
			}else{
				Animation a = expand(findViewById(R.id.tl_weather), false);
				findViewById(R.id.tl_weather).startAnimation(a);
				weather_open = !weather_open;
			}
        	scrollview.arrowScroll(View.FOCUS_BACKWARD);
		break;
		
		case R.id.txt_mood:
			
            if(!mood_open){
            	Animation a = expand(findViewById(R.id.tl_mood), true);
            	findViewById(R.id.tl_mood).startAnimation(a);
            	mood_open = !mood_open;
			}else{
				Animation a = expand(findViewById(R.id.tl_mood), false);
				findViewById(R.id.tl_mood).startAnimation(a);
				mood_open = !mood_open;
			}
        	scrollview.arrowScroll(View.FOCUS_BACKWARD);
        	
		break;
		
		case R.id.txt_categoryy:
			
			if(!category_open){
				Animation a = expand(findViewById(R.id.ll_category), true);
				findViewById(R.id.ll_category).startAnimation(a);
				category_open = !category_open;
			}else{
				Animation a = expand(findViewById(R.id.ll_category), false);
				findViewById(R.id.ll_category).startAnimation(a);
				category_open = !category_open;
			}
        	scrollview.arrowScroll(View.FOCUS_BACKWARD);

		break;
		
		case R.id.txt_periode:		
			
			if(!periode_open){
				Animation a = expand(findViewById(R.id.ll_periode), true);
				findViewById(R.id.ll_periode).startAnimation(a);
				periode_open = !periode_open;
			}else{
				Animation a = expand(findViewById(R.id.ll_periode), false);
				findViewById(R.id.ll_periode).startAnimation(a);
				periode_open = !periode_open;
			}
        	scrollview.arrowScroll(View.FOCUS_BACKWARD);
		break;
		
		
		// EMOTICONES
		
		default:
			
			// Every view that reaches this branch must have a key_type tag; onCreate sets one on
			// all fifteen emoticon and weather buttons.
			if (v.getTag(R.string.key_type).toString().equals("emo")) {
				
				// Every emoticon is greyed first and every other button's flag cleared, so at most
				// one stays highlighted and set.
				for(int i = 0 ; i < tab_buttons_emo.length ; i++){
					tab_buttons_emo[i].setBackgroundResource(tab_emo_gris[i]);
					if(tab_buttons_emo[i] != v) tab_buttons_emo[i].setTag(R.string.key_item_is_set, 0);
				}
		
				// Every emoticon was just greyed and every other flag cleared, so this decides
				// only the tapped one. A plain tag of 3 shows tab_emo_normal[3] and filters by the
				// string 3. A second tap goes to the else branch: the button stays grey, its flag
				// returns to 0 and the list falls back to the date range.
				if(v.getTag(R.string.key_item_is_set).equals(0)){
				v.setBackgroundResource(tab_emo_normal[Integer.parseInt(v.getTag().toString())]);
				v.setTag(R.string.key_item_is_set, 1);
				updateUIwithEmoticone(v.getTag().toString());
				}else{
				v.setBackgroundResource(tab_emo_gris[Integer.parseInt(v.getTag().toString())]);
				v.setTag(R.string.key_item_is_set, 0);
				updateUIwithDate();
				}
			}else{ // WEATHER
				
				for(int i = 0 ; i < tab_buttons_weather .length ; i++){
					tab_buttons_weather[i].setBackgroundResource(tab_weather_gris[i]);
					if(tab_buttons_weather[i] != v) tab_buttons_weather[i].setTag(R.string.key_item_weather_is_set, 0);
				}
				
				// Same toggle for weather: the plain tag must parse to 0–4 to index the weather
				// tables, and it is passed as the filter value.
				if(v.getTag(R.string.key_item_weather_is_set).equals(0)){
				v.setBackgroundResource(tab_weather_normal[Integer.parseInt(v.getTag().toString())]);
				v.setTag(R.string.key_item_weather_is_set, 1);
				updateUIwithWeather(v.getTag().toString());
				}else{
				v.setBackgroundResource(tab_weather_gris[Integer.parseInt(v.getTag().toString())]);
				v.setTag(R.string.key_item_weather_is_set, 0);
				updateUIwithDate();
				}
			}
			}
				
		}
	
	/**
	 * A long press on a row of listeViewMemos, registered in onCreate, shows the menu_notes items.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.menu_notes, menu);
	}
	
	public boolean onContextItemSelected(MenuItem item) {

		// info.id is the adapter's row id for the pressed item, the same id that onItemClick
		// passes to Memo.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
		case R.id.itemDelete:
			DeleteItem((int) info.id);
			// After a delete the list is rebuilt from the date range, whatever filter was shown
			// before.
			updateUIwithDate();
			return true;
		default:
			return super.onContextItemSelected(item);
		}

	}
	
    /**
     * Pads days 1–9 to two digits. Day 5 with month index 2 shows 05 and Mar., and the button text
     * becomes 05.Mar. followed by the year with no space.
     */
    void updateDisplayDates() {
    	if(mDayFrom <= 9){
    		dayFrom = "0" + mDayFrom;
    	}else{
    		dayFrom = mDayFrom + "";
    	}
    	if(mDayTo <= 9){
    		dayTo = "0" + mDayTo;
    	}else{
    		dayTo = mDayTo + "";
    	}
        txt_day_from.setText(dayFrom);
        txt_month_from.setText(tabMois[mMonthFrom]);
        txt_year_from.setText(mYearFrom+"");
        
        txt_day_to.setText(dayTo);
        txt_month_to.setText(tabMois[mMonthTo]);
        txt_year_to.setText(mYearTo+"");
        
        sort_from_date.setText(dayFrom + "." + tabMois[mMonthFrom]+mYearFrom);
        sort_to_date.setText(dayTo + "." + tabMois[mMonthTo]+mYearTo);
    }
	
    /**
     * Picker months are zero-based like the fields, so values are stored as given; the labels are
     * then redrawn and the list queried again at once.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerFrom = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
        { 
            mYearFrom = year;
            mMonthFrom = monthOfYear;
            mDayFrom = dayOfMonth;
            updateDisplayDates();
            updateUIwithDate();
        }
        
       };
       
       /**
        * Mirrors the start listener for the end of the range.
        */
       private DatePickerDialog.OnDateSetListener mDateSetListenerTo = new DatePickerDialog.OnDateSetListener()
       {
           @Override
           public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
           { 
               mYearTo = year;
               mMonthTo = monthOfYear;
               mDayTo = dayOfMonth;
               updateDisplayDates();
               updateUIwithDate();
           }
           
          };
	
	/**
	 * Seeds each picker with the current bound of its side; an id other than the two constants
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
		
		switch (id) 
		{
		    case DATE_DIALOG_ID_FROM:
		    	dialog = new DatePickerDialog(this, mDateSetListenerFrom,mYearFrom, mMonthFrom, mDayFrom);
		    break;
		    
		    case DATE_DIALOG_ID_TO:
		    	dialog = new DatePickerDialog(this, mDateSetListenerTo, mYearTo, mMonthTo, mDayTo);
			break;
		 }
		 
		 return dialog;
	}
	
    /** Methode qui n'affiche que les entrees comprisent entre 2 dates specifee */
     void updateUIwithDate() {
    	 
    	 // If parsing fails, the previous timestamps stay in place and the query still runs with
    	 // them.
    	 try {
 			calculateTS();
 		} catch (ParseException e) {
 			e.printStackTrace();
 		} 
 		
    	// keep SQL open !!!
 		datasource.open();
 		// numberItemsVisible also queries the data source, so the close has to come after it.
 		adapter = new AdapterDiary(PrivateDiary.this, datasource.getAllMemosFromTo(timestampFrom, timestampTo));             
 		listeViewMemos.setAdapter(adapter); // on montre la liste !
 		numberItemsVisible();
 		datasource.close();
 	} 
     
     /** Methode qui retourne les entrees contenu dans la searchBar */
     void updateUIwithText(CharSequence text) {
    	 
     	// keep SQL open !!!
  		datasource.open();
  		// Same open, query, count, close order as updateUIwithDate, with rows chosen by
  		// getAllMemosContains; the category, emoticon and weather versions below differ only in
  		// the query.
  		adapter = new AdapterDiary(PrivateDiary.this, datasource.getAllMemosContains(text));             
  		listeViewMemos.setAdapter(adapter); // on montre la liste !
  		numberItemsVisible();
  		datasource.close();
  	}
     
     /** Methode qui retourne les entrees selon la categorie */
     void updateUIwithCategory(String txt) {
    	 
     	// keep SQL open !!!
  		datasource.open();
  		adapter = new AdapterDiary(PrivateDiary.this, datasource.getAllMemosCategory(txt));             
  		listeViewMemos.setAdapter(adapter); // on montre la liste !
  		numberItemsVisible();
  		datasource.close();
  	}
     
     
     /** Methode qui filtre selon un emoticone */
     void updateUIwithEmoticone(String txt) {
    	 
     	// keep SQL open !!!
  		datasource.open();
  		adapter = new AdapterDiary(PrivateDiary.this, datasource.getAllMemosEmoticone(txt));             
  		listeViewMemos.setAdapter(adapter); // on montre la liste !
  		numberItemsVisible();
  		datasource.close();
  	}
     
     /** Methode qui filtre selon le temps */
     void updateUIwithWeather(String txt) {
    	 
     	// keep SQL open !!!
  		datasource.open();
  		adapter = new AdapterDiary(PrivateDiary.this, datasource.getAllMemosWeather(txt));             
  		listeViewMemos.setAdapter(adapter); // on montre la liste !
  		numberItemsVisible();
  		datasource.close();
  	}
     
     /**
      * Shows the rows in the list next to the total number of memos. It needs the data source
      * open, and every caller closes it only after this call returns.
      */
     void numberItemsVisible(){
    	 
    	// On recupere le nombre d'entree dans la liste.
 		int visibleChildCount = (listeViewMemos.getCount() - 2);

 		// The row count excludes the two padding rows: with 4 memos shown, getCount returns 6 and
 		// the label starts with 4.
 		txtElements.setText(visibleChildCount + " " +getResources().getString(R.string.elements) + " " + datasource.getAllMemos().size());
     }
    
     /**
      * Opens and closes the data source around one delete by row id; the caller refreshes the list
      * afterwards.
      */
     public void DeleteItem(int id) {
 		datasource.open();
 		datasource.deleteMemo(id);
 		datasource.close();
 	}
     
     /**
      * Turns the six date fields into millisecond bounds in the default time zone that
      * SimpleDateFormat uses: 00:00 of the first day to 23:59 of the last.
      */
     void calculateTS() throws ParseException {

      	DateFormat formatter;
      	formatter = new SimpleDateFormat("dd-MM-yyyy");
     	// The month is shifted to 1-based for the pattern. Day 1 of month index 2 gives 1-3-
     	// followed by the year, and single digits still parse against the dd and MM fields.
     	String str_dateFrom = mDayFrom + "-" + (mMonthFrom+1) + "-" + mYearFrom;
      	String str_dateTo = mDayTo + "-" + (mMonthTo+1) + "-" + mYearTo;
          Date dateFrom = formatter.parse(str_dateFrom);
          Date dateTo = formatter.parse(str_dateTo); // élimine la partie heure !
     	timestampFrom = dateFrom.getTime();  
     	// The parsed date is midnight, so (23*3600 + 59*60) * 1000 = 86,340,000 ms is added,
     	// moving the end bound to 23:59:00 of that day.
     	timestampTo = (dateTo.getTime() + (23*3600 + 59 * 60) * 1000L); // Champ date = 00:00 !!! 
     }
     
     /**
      * Scales a view between height = 0 px and its measured height (wrap content)
      */
     public static Animation expand(final View v, boolean expand) {
         try {
             // onMeasure is protected, so it is called by reflection with an unbounded height and
             // the parent's width as the limit, leaving the wrap-content height in
             // getMeasuredHeight. getDeclaredMethod finds only methods declared on the view's
             // exact class. If the call fails, the stack trace is printed and the last measured
             // height is used. The parent must be a View for the cast.
             Method m = v.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
             m.setAccessible(true);
             m.invoke(v, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(((View)v.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST));
         } catch (Exception e) {
             e.printStackTrace();
         }
         
         final int initialHeight = v.getMeasuredHeight();
         
         // Sets the starting height before the first frame: 0 when expanding, the full height when
         // collapsing.
         if(expand){
        	 v.getLayoutParams().height = 0;
         }else{
             v.getLayoutParams().height = initialHeight;
         }
         
         // Made visible so that a panel left GONE by an earlier collapse can grow again.
         v.setVisibility(View.VISIBLE);
         Animation a = new Animation()
         {
             @Override
             protected void applyTransformation(float interpolatedTime, Transformation t) {
            	 
                 int newHeight;
                 // Height follows the interpolated time in both directions: with initialHeight
                 // 300, t = 0.5 gives 150. requestLayout applies each step.
                 if(expand){
	                 newHeight = (int) (initialHeight * interpolatedTime);
	                 v.getLayoutParams().height = newHeight;
	                 v.requestLayout();
                 }else{
                     newHeight = (int) (initialHeight * (1 - interpolatedTime));
                     v.getLayoutParams().height = newHeight;
                     v.requestLayout();

                     // Only the last frame of a collapse hides the view, so a closed panel takes
                     // no space.
                     if(interpolatedTime == 1 && expand == false){
                         v.setVisibility(View.GONE);
                     }
                 }
             }

             @Override
             public boolean willChangeBounds() {
                 // Tells the framework that the view's bounds change, because the height is
                 // rewritten on every frame.
                 return true;
        }
     };
     
     a.setDuration(1000); // in ms during animation
     return a;
     }
     
     /**
      * Slides the side menu in and out of the horizontal scroll view with each tap on the slide
      * button.
      */
     static class ClickListenerForScrolling implements View.OnClickListener {
    	 HorizontalScrollView scrollView;
    	 View menu;
    	 /**
    	  * Menu must NOT be out/shown to start with.
    	  */
    	 boolean menuOut = false;
    	 
    	 public ClickListenerForScrolling(HorizontalScrollView scrollView, View menu) {
    	  super();
    	  this.scrollView = scrollView;
    	  this.menu = menu;
    	 }
    	 
    	 @Override
    	 public void onClick(View v) {
    	  // Read on every click, so the hide position follows the menu's current measured width.
    	  int menuWidth = menu.getMeasuredWidth();
    	 
    	  // Ensure menu is visible
    	  menu.setVisibility(View.VISIBLE);

    	  // menuOut starts false, matching the first scroll to the app view, and flips after every
    	  // tap, so taps take turns revealing and hiding the menu.
    	  if (!menuOut) {
    	   // Scroll to 0 to reveal menu
    	   scrollView.smoothScrollTo(0, 0);
    	  } else {
    	   // Scroll to menuWidth so menu isn't on screen.
    	   scrollView.smoothScrollTo(menuWidth, 0);
    	  }
    	  menuOut = !menuOut;
    	  }
    	}
     
 	/**
 	 * Gives MyHorizontalScrollView the size of each child. The app view keeps the full size, while
 	 * the menu is narrowed by the slide button's width, so that strip of the app stays on screen
 	 * when the menu is out.
 	 */
 	static class SizeCallbackForMenu implements MyHorizontalScrollView.SizeCallback {
		int btnWidth;
		View btnSlide;
		
	 public SizeCallbackForMenu(View btnSlide) {
	  super();
	  this.btnSlide= btnSlide;
	 }
	 
	 public void onGlobalLayout() {
	  // Records the button's width once layout has measured it; getViewSize reads it.
	  btnWidth =btnSlide.getMeasuredWidth();
	  System.out.println("btnWidth=" +btnWidth);
	 }
	 
	 public void getViewSize(int idx, int w, int h, int[] dims) {
    	 dims[0] = w;
    	 dims[1] = h;
    	 // Only the menu, index 0, is narrowed: w = 480 with btnWidth = 60 gives a 420-wide menu.
    	 // If this runs before onGlobalLayout, btnWidth is still 0 and the menu takes the full
    	 // width.
    	 if (idx == 0) {
    		 dims[0] = w - btnWidth;
    	 }
	 }
	 }
	 
	    @Override
	    protected void onResume() {
	    	super.onResume();
	    	// Queries the date range again every time the screen comes back, so memos added,
	    	// edited or deleted elsewhere appear. Any text, category or icon filter shown before
	    	// is replaced.
	    	updateUIwithDate();
	    }
    
		@Override	    
		protected void onPause() { 
				// Closes the data source while the screen is in the background; onResume reopens
				// it through updateUIwithDate.
				datasource.close();
				super.onPause();
		} 

}
