/*
 * Draws a month of days as a fixed 6×7 grid, marks each day that has an entry with period,
 * fertile, ovulation or projected-period backgrounds and small symptom, spotting and notes icons,
 * and keeps track of one selected day. onCreateView inflates and wires the grid only once, then
 * sets the AppManager "changed" flag; onActivityCreated and onResume read and clear that flag and
 * redraw through handleRefreshCalendar when it was set. Every navigation handler follows the same
 * order: hide the old highlight, store the target date in the sel* fields and in calendar, set
 * selI/selJ to -2, call populateCalendar, then call setSelectedDay. The sel* fields and the
 * AppManager notes date hold the same selection, and handleRefreshCalendar restores the selection
 * from the AppManager copy.
 */
package com.zendavan.iperiodfree;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zendavan.iperiodfree.objects.PeriodEntry;
import com.zendavan.iperiodfree.objects.Skin;
import com.zendavan.iperiodfree.util.DateUtil;
import com.zendavan.iperiodfree.util.GlobalConstants;
import com.zendavan.iperiodfree.util.SegmentedRadioGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarFragment extends Fragment {
	private static final String TAG = "CalendarFragment";
	/**
	 * Cached across onCreateView calls, so the grid lookups and click listeners are wired only on
	 * the first inflation.
	 */
	View rootView;
	
	/**
	 * Filled once on the first populateCalendar call and not updated afterwards, so "today" stays
	 * the date from that first draw.
	 */
	Calendar todayCal;
	int todayYear, todayMonth, todayDay;
	
	LinearLayout topLayout;
	
	TextView topDateLbl;
	TextView botDateLbl;
	TextView botCycleDayLbl;
	TextView botSummaryNotesLbl;
	/**
	 * Indexed by a 0-based Calendar.MONTH value (0 = January … 11 = December), so selMonth must be
	 * in 0–11 whenever a date label is built.
	 */
	int[] monthName = {R.string.jan_f_lbl, R.string.feb_f_lbl, R.string.mar_f_lbl,
			  				R.string.apr_f_lbl, R.string.may_f_lbl, R.string.jun_f_lbl,
			  				R.string.jul_f_lbl, R.string.aug_f_lbl, R.string.sep_f_lbl,
			  				R.string.oct_f_lbl, R.string.nov_f_lbl, R.string.dec_f_lbl};
	
	SegmentedRadioGroup monthListDaySegment;
	
	Calendar calendar;
	/**
	 * Indexed [row][column]: the row is the week (0–5) and the column is the weekday, from Sunday
	 * (0) to Saturday (6).
	 */
	View[][] cellViews = new View[6][7];
	
	protected iPeriodApp app;
	
	/**
	 * A value of 1 means a redraw is needed. It is copied from AppManager, which is cleared at the
	 * same moment.
	 */
	int changed = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to attach the view to, so no view is created.
        if (container == null) {
            return null;
        }
        // only refresh if the view is new, otherwise leave as is
        if (rootView != null) {
        	return rootView;
        }	
		rootView = inflater.inflate(R.layout.cal_view, container, false);

    	botDateLbl = (TextView) rootView.findViewById(R.id.bot_date_lbl);
    	topDateLbl = (TextView) rootView.findViewById(R.id.top_date_lbl);
    	
    	botCycleDayLbl = (TextView) rootView.findViewById(R.id.bot_cycleday_lbl);
    	botSummaryNotesLbl = (TextView) rootView.findViewById(R.id.textViewCalNotes);
    	
    	topLayout = (LinearLayout) rootView.findViewById(R.id.top_layout);
    	
    	monthListDaySegment = (SegmentedRadioGroup) rootView.findViewById(R.id.segment_img);
    	// The month segment is checked before the listener is attached, so this first check does
    	// not call any switch method.
    	monthListDaySegment.check(R.id.button_month);
    	monthListDaySegment.setOnCheckedChangeListener(
	            new RadioGroup.OnCheckedChangeListener() {
	            @Override
	            public void onCheckedChanged(RadioGroup group, int checkedId) {
	                if (checkedId == R.id.button_month) {
	                	switchToCalMonthView();
	                } else if (checkedId == R.id.button_list) {
	                	switchToCalListView();
	                } else if (checkedId == R.id.button_day) {
	                	switchToCalDayView();
	                }
	            }
	        });

    
		// Each cell id is mapped into cellViews so populateCalendar can walk the grid with plain
		// row and column indexes.
		cellViews[0][0] = rootView.findViewById(R.id.day_1_sun);
		cellViews[0][1] = rootView.findViewById(R.id.day_1_mon);
		cellViews[0][2] = rootView.findViewById(R.id.day_1_tue);
		cellViews[0][3] = rootView.findViewById(R.id.day_1_wed);
		cellViews[0][4] = rootView.findViewById(R.id.day_1_thu);
		cellViews[0][5] = rootView.findViewById(R.id.day_1_fri);
		cellViews[0][6] = rootView.findViewById(R.id.day_1_sat);
		
		cellViews[1][0] = rootView.findViewById(R.id.day_2_sun);
		cellViews[1][1] = rootView.findViewById(R.id.day_2_mon);
		cellViews[1][2] = rootView.findViewById(R.id.day_2_tue);
		cellViews[1][3] = rootView.findViewById(R.id.day_2_wed);
		cellViews[1][4] = rootView.findViewById(R.id.day_2_thu);
		cellViews[1][5] = rootView.findViewById(R.id.day_2_fri);
		cellViews[1][6] = rootView.findViewById(R.id.day_2_sat);
		
		cellViews[2][0] = rootView.findViewById(R.id.day_3_sun);
		cellViews[2][1] = rootView.findViewById(R.id.day_3_mon);
		cellViews[2][2] = rootView.findViewById(R.id.day_3_tue);
		cellViews[2][3] = rootView.findViewById(R.id.day_3_wed);
		cellViews[2][4] = rootView.findViewById(R.id.day_3_thu);
		cellViews[2][5] = rootView.findViewById(R.id.day_3_fri);
		cellViews[2][6] = rootView.findViewById(R.id.day_3_sat);
		
		cellViews[3][0] = rootView.findViewById(R.id.day_4_sun);
		cellViews[3][1] = rootView.findViewById(R.id.day_4_mon);
		cellViews[3][2] = rootView.findViewById(R.id.day_4_tue);
		cellViews[3][3] = rootView.findViewById(R.id.day_4_wed);
		cellViews[3][4] = rootView.findViewById(R.id.day_4_thu);
		cellViews[3][5] = rootView.findViewById(R.id.day_4_fri);
		cellViews[3][6] = rootView.findViewById(R.id.day_4_sat);
		
		cellViews[4][0] = rootView.findViewById(R.id.day_5_sun);
		cellViews[4][1] = rootView.findViewById(R.id.day_5_mon);
		cellViews[4][2] = rootView.findViewById(R.id.day_5_tue);
		cellViews[4][3] = rootView.findViewById(R.id.day_5_wed);
		cellViews[4][4] = rootView.findViewById(R.id.day_5_thu);
		cellViews[4][5] = rootView.findViewById(R.id.day_5_fri);
		cellViews[4][6] = rootView.findViewById(R.id.day_5_sat);

		cellViews[5][0] = rootView.findViewById(R.id.day_6_sun);
		cellViews[5][1] = rootView.findViewById(R.id.day_6_mon);
		cellViews[5][2] = rootView.findViewById(R.id.day_6_tue);
		cellViews[5][3] = rootView.findViewById(R.id.day_6_wed);
		cellViews[5][4] = rootView.findViewById(R.id.day_6_thu);
		cellViews[5][5] = rootView.findViewById(R.id.day_6_fri);
		cellViews[5][6] = rootView.findViewById(R.id.day_6_sat);

        rootView.findViewById(R.id.button_prev_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {handleButtonPrevMonth(); }
        });
        
        rootView.findViewById(R.id.button_next_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {handleButtonNextMonth(); }
        });
		
		// Raising the shared flag here makes the following onActivityCreated or onResume see
		// changed == 1 and draw the new grid.
		AppManager appManager = AppManager.getInstance(rootView.getContext());
        if(appManager != null){  
	        appManager.setChanged(1, 0);
        }
        
        
		return rootView;
	}    
	    
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
	    super.onActivityCreated(savedInstanceState);
		// A screen-view hit is sent every time the host activity is created.
		app = (iPeriodApp) getActivity().getApplication();
		Tracker t = app.getTracker(iPeriodApp.TrackerName.APP_TRACKER);
		t.setScreenName("Calendar");
		t.send(new HitBuilders.ScreenViewBuilder().build());			
		
		changed = 0;
		// The flag is read and then reset to 0, so only one of onActivityCreated and onResume
		// redraws for the same change.
		AppManager appManager = AppManager.getInstance(rootView.getContext());
        if (appManager != null) {
        	this.changed = appManager.getChanged();
			appManager.setChanged(0, 0);
        }		
		if (changed == 1) {
			changed = 0;
			handleRefreshCalendar();	
		}
	}


	@Override
	public void onResume() {
	    super.onResume();
		changed = 0;

		AppManager appManager = AppManager.getInstance(rootView.getContext());
        if (appManager != null) {  
	        Skin curSkin = appManager.getCurSkin();
	        if ((curSkin != null) && (curSkin.imgBasename != null)) {
		        // The skin's drawable is looked up by name at runtime, and a name with no matching
		        // drawable yields 0.
		        int imgResource = rootView.getContext().getResources().getIdentifier("drawable/" + curSkin.imgBasename, null, rootView.getContext().getPackageName());
				if (topLayout != null) {
					topLayout.setBackgroundResource(imgResource);
				}
	        }
			
			// The skin background is applied on every resume, but the grid is redrawn only when
			// the shared flag was raised.
			this.changed = appManager.getChanged();
			appManager.setChanged(0, 0);			
        }

        // if the app has changed and the view has previously been created
		if (changed == 1) {
			changed = 0;
			handleRefreshCalendar();	
		}
	}

	@Override
	public void onPause() {
	    super.onPause();
	}
			

	/**
	 * Redraws the six weeks around the month that holds the date in calendar. It moves calendar
	 * forward one day per cell, so when it returns calendar points 42 days after the first cell,
	 * not at the selected date. The caller must already have set selMonth, selDay and selYear, or
	 * left selI at -1 so today is selected during the loop.
	 */
	public void populateCalendar() {
		if (calendar == null) {
			calendar = new GregorianCalendar();
		}
		
		if (todayCal == null) {
			todayCal = new GregorianCalendar();
			todayYear = todayCal.get(Calendar.YEAR);
			todayMonth = todayCal.get(Calendar.MONTH);
			todayDay = todayCal.get(Calendar.DAY_OF_MONTH);
		}
		
		// Cleared first so the time of day is zero. With no selection yet, this falls back to
		// today's date.
		final GregorianCalendar selCal = new GregorianCalendar();
		selCal.clear();
		if (selYear == -1) {
			selCal.set(Calendar.YEAR, todayYear);
			selCal.set(Calendar.MONTH, todayMonth);
			selCal.set(Calendar.DAY_OF_MONTH, todayDay);
		} else {
			selCal.set(Calendar.YEAR, selYear);
			selCal.set(Calendar.MONTH, selMonth);
			selCal.set(Calendar.DAY_OF_MONTH, selDay);
		}
		
		// The grid always starts at least two days before the 1st of the shown month and ends
		// after the next month's 1st. So the first day-1 cell met turns this on and the second one
		// turns it off.
		boolean isCurrentMonthCell = false;

		calendar.set(Calendar.DAY_OF_MONTH, 1);
	    
	    // get the periods that overlap the selected date's range
		final ArrayList<PeriodEntry> overlappingPeriodArr = new ArrayList<PeriodEntry>();
		final ArrayList<PeriodEntry> overlappingProjPeriodArr  = new ArrayList<PeriodEntry>();
    	
		// The overlap lists are computed for selCal and then copied at once, and those copies are
		// used for every cell below.
		final AppManager appManager = AppManager.getInstance(getActivity());
        if(appManager != null){  
        	appManager.computeOverlappingPeriodsFertile(selCal);
	        overlappingPeriodArr.addAll(appManager.getOverlappingPeriods());	
	        overlappingProjPeriodArr.addAll(appManager.getOverlappingProjectedPeriods());
        }
        

		SharedPreferences settings = rootView.getContext().getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
        // The luteal length comes from preferences, with a default if unset. The fertile length is
        // a constant; together they place the fertile window before each period start.
        final int LUTEAL_PHASE_DAYS = settings.getInt("LUTEAL_PHASE_DAYS", GlobalConstants.DEF_LUTEAL_PHASE_DAYS);
		final int FERTILE_DAYS = GlobalConstants.FERTILE_DAYS;
	    
		// Example: March 2024 starts on a Friday, so this is 5 and the grid begins on Sunday 25
		// February. September 2024 starts on a Sunday, so this is 0 and the 7-day shift starts the
		// grid on 25 August.
		int dayOfWeekStarts = calendar.get(Calendar.DAY_OF_WEEK) - 1;	// 0=Sun, 1=Mon,...,6=Sat
		if (dayOfWeekStarts < 2) {	// if the month starts on Sun or Mon, show the previous week in the first row
			calendar.add(Calendar.DAY_OF_MONTH, -7);	// subtract a week
		}
		// Example for a Monday start: January 2024 gives 1, so the date goes back 7 days to 25
		// December and then 1 more, to Sunday 24 December.
		calendar.add(Calendar.DAY_OF_MONTH, -dayOfWeekStarts);	// subtract back to Sun (all months start on Sun on first row)
		    	    
	    for (int j = 0; j < 6; j++) {
	    	for (int i = 0; i < 7; i++) {
			    int cellI = i;
			    int cellJ = j;
			    int cellYear = calendar.get(Calendar.YEAR);
			    int cellMonth = calendar.get(Calendar.MONTH);		//goes from 0 (Jan) to 11 (Dec)
			    int cellDay = calendar.get(Calendar.DAY_OF_MONTH);
			    // -1 means nothing has been selected yet, so today's cell is selected during
			    // drawing, which makes selI non-negative for the remaining cells. -2 means a
			    // handler set a target date, and only its position is recorded here; the caller
			    // then calls setSelectedDay.
			    if (selI == -1) {
				    if (cellYear == todayYear && cellMonth == todayMonth && cellDay == todayDay) {
				    	setSelectedDay (cellI, cellJ, cellYear, cellMonth, cellDay);
				    }
			    } else if (selI == -2) {
				    if (cellYear == selYear && cellMonth == selMonth && cellDay == selDay) {
				    	selI = i;
				    	selJ = j;
				    }
			    }

			    // The day number and the text style further down are set for every cell.
			    // Backgrounds, listeners and icons are set only when newNotesEntryByDate returns
			    // an entry.
			    TextView calDayLbl = (TextView) cellViews[j][i].findViewById(R.id.cal_day_lbl);
			    calDayLbl.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
			    
			    if (appManager != null) {    	            
		            PeriodEntry calPE = appManager.newNotesEntryByDate(calendar);	            
		            if (calPE != null) {
		            	
		            	ImageView bg_period_img = (ImageView) cellViews[j][i].findViewById(R.id.bg_period_img);
		            	if (bg_period_img != null) {
			            	// The image is hidden first and then overwritten by each match. The
			            	// last matching list item wins, and projected entries are checked
			            	// after recorded ones, so their markings take precedence on a shared
			            	// day.
			            	bg_period_img.setVisibility(View.INVISIBLE);
			            	for (int z = 0; z < overlappingPeriodArr.size(); z++) {
			    				PeriodEntry curOverPE = overlappingPeriodArr.get(z);
			    				if (curOverPE != null) {
				    				if (curOverPE.overlapsWithDate(calendar)) {
							            // The flow level comes from this day's own entry, not from
							            // the overlapping period: 2 gives heavy, 1 gives medium,
							            // and any other value gives light.
							            int flow = calPE.getFlow();
							            if (flow == 2) {
								            bg_period_img.setImageResource(R.drawable.cal_day_period_heavy);
							            } else if (flow == 1) {
								            bg_period_img.setImageResource(R.drawable.cal_day_period_medium);
							            } else {
								            bg_period_img.setImageResource(R.drawable.cal_day_period_light);
							            }
					            		bg_period_img.setVisibility(View.VISIBLE);
				    				}					    				
									// Ovulation day is the period start minus the luteal days, and
									// the fertile window begins a further FERTILE_DAYS earlier.
									// Example: with a start of 30 March and 14 luteal days,
									// ovulation is 16 March; with 6 fertile days the window opens
									// on 10 March.
									Calendar fe_end = Calendar.getInstance();
									fe_end.clear();
									fe_end.setTimeInMillis(curOverPE.getDate().getTimeInMillis());
									fe_end.add(Calendar.DAY_OF_YEAR, -LUTEAL_PHASE_DAYS);
									Calendar fe_start = Calendar.getInstance();
									fe_start.clear();
									fe_start.setTimeInMillis(curOverPE.getDate().getTimeInMillis());
									fe_start.add(Calendar.DAY_OF_YEAR, -(LUTEAL_PHASE_DAYS + FERTILE_DAYS));
									if (DateUtil.isSameDate(calendar, fe_end)) {
										bg_period_img.setImageResource(R.drawable.cal_day_ovulation);
					            		bg_period_img.setVisibility(View.VISIBLE);
									} else if ((fe_start.compareTo(calendar) < 1) && (fe_end.compareTo(calendar) >= 0)) {
										bg_period_img.setImageResource(R.drawable.cal_day_fertile);
					            		bg_period_img.setVisibility(View.VISIBLE);
									}
			    				}
			            	}
			            	// Predicted periods use the same fertile and ovulation arithmetic as
			            	// recorded ones, but show a single expected-period image whatever the
			            	// flow.
			            	for (int z = 0; z < overlappingProjPeriodArr.size(); z++) {
			    				PeriodEntry curOverPE = overlappingProjPeriodArr.get(z);
			    				if (curOverPE != null) {
				    				if (curOverPE.overlapsWithDate(calendar)) {
							            bg_period_img.setImageResource(R.drawable.cal_day_exp_period);
					            		bg_period_img.setVisibility(View.VISIBLE);
				    				}
				    				
									Calendar fe_end = Calendar.getInstance();
									fe_end.clear();
									fe_end.setTimeInMillis(curOverPE.getDate().getTimeInMillis());
									fe_end.add(Calendar.DAY_OF_YEAR, -LUTEAL_PHASE_DAYS);
									Calendar fe_start = Calendar.getInstance();
									fe_start.clear();
									fe_start.setTimeInMillis(curOverPE.getDate().getTimeInMillis());
									fe_start.add(Calendar.DAY_OF_YEAR, -(LUTEAL_PHASE_DAYS + FERTILE_DAYS));
									if (DateUtil.isSameDate(calendar, fe_end)) {
										bg_period_img.setImageResource(R.drawable.cal_day_ovulation);
					            		bg_period_img.setVisibility(View.VISIBLE);
									} else if ((fe_start.compareTo(calendar) < 1) && (fe_end.compareTo(calendar) >= 0)) {
										bg_period_img.setImageResource(R.drawable.cal_day_fertile);
					            		bg_period_img.setVisibility(View.VISIBLE);
									}
			    				}		            		
			            	}
		            	}
		            	
				        // Listeners are replaced on every redraw, and each captures this cell's
				        // position and date as they are at this pass.
				        Button buttonOne = (Button) cellViews[j][i].findViewById(R.id.button);
				        buttonOne.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {handleCalButtonClick(cellI, cellJ, cellYear, cellMonth, cellDay); }
				        });
						buttonOne.setOnLongClickListener(new View.OnLongClickListener() {
						    @Override
						    public boolean onLongClick(View v) {
						    	// Returning true consumes the long press, so the plain click
						    	// handler does not also run for the same touch.
						    	handleCalButtonLongClick(cellI, cellJ, cellYear, cellMonth, cellDay);
						        return true;
						    }
						});
				        
				        TextView notesLbl = (TextView) cellViews[j][i].findViewById(R.id.textViewCalNotes);
						ImageView  calDayImgUC = (ImageView) cellViews[j][i].findViewById(R.id.img_UC);
						// All eight icon slots are reset first, so icons drawn for the date that
						// used this cell before do not remain. Only the LL, CC and LR slots are
						// then filled.
						calDayImgUC.setImageResource(R.drawable.none);
						ImageView  calDayImgUR = (ImageView) cellViews[j][i].findViewById(R.id.img_UR);
						calDayImgUR.setImageResource(R.drawable.none);
						ImageView  calDayImgCL = (ImageView) cellViews[j][i].findViewById(R.id.img_CL);
						calDayImgCL.setImageResource(R.drawable.none);
						ImageView  calDayImgCC = (ImageView) cellViews[j][i].findViewById(R.id.img_CC);
						calDayImgCC.setImageResource(R.drawable.none);
						ImageView  calDayImgCR = (ImageView) cellViews[j][i].findViewById(R.id.img_CR);
						calDayImgCR.setImageResource(R.drawable.none);
						ImageView  calDayImgLL = (ImageView) cellViews[j][i].findViewById(R.id.img_LL);
						calDayImgLL.setImageResource(R.drawable.none);
						ImageView  calDayImgLC = (ImageView) cellViews[j][i].findViewById(R.id.img_LC);
						calDayImgLC.setImageResource(R.drawable.none);
						ImageView  calDayImgLR = (ImageView) cellViews[j][i].findViewById(R.id.img_LR);
						calDayImgLR.setImageResource(R.drawable.none);
				
						{
							if (calDayImgLL != null) {
								boolean moreSymptoms = calPE.hasMoreSymptoms();
								if (moreSymptoms) {
									calDayImgLL.setImageResource(R.drawable.cal_more_symptoms);
								}
							}
						}
						if (calDayImgCC != null) {
							int spotting = calPE.getSpotting();
							if (spotting > 0) {
								calDayImgCC.setImageResource(R.drawable.icons_cal_spotting);
							}
						}
				
						if (calDayImgLR != null) {
							String notes = calPE.getNotes();
							// A null or empty notes string leaves the notes slot blank.
							if ((notes != null) && (notes.length() > 0)) {
								calDayImgLR.setImageResource(R.drawable.icons_cal_notes);
							}
						}
		            }
		            
	    		}
			    
			    if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
			    	if (!isCurrentMonthCell) {
			    		isCurrentMonthCell = true;
			    	} else {
			    		isCurrentMonthCell = false;
			    	}
			    }
				// Days of the shown month are bold, with today in red and other days in dark grey.
				// Days from the neighbouring months are normal weight and lighter grey.
				if (isCurrentMonthCell) {
				    calDayLbl.setTypeface(null, Typeface.BOLD);
				    if (cellYear == todayYear && cellMonth == todayMonth && cellDay == todayDay) {
    		    		calDayLbl.setTextColor(Color.rgb(228, 30, 21));
				    } else {
    		    		calDayLbl.setTextColor(Color.rgb(70, 70, 70));
				    }
				} else {
				    calDayLbl.setTypeface(null, Typeface.NORMAL);
			 		calDayLbl.setTextColor(Color.rgb(120, 120, 120));
				}
	    		
			    // The cell date moves forward after each cell, so the 42 cells cover consecutive
			    // days row by row.
			    calendar.add(Calendar.DAY_OF_MONTH, 1);
	    	}
		}   
			    
	    // selMonth indexes monthName here, so it must already be in 0–11, either from the caller
	    // or from the today selection made in the loop.
	    String newDateLbl = getResources().getString(monthName[selMonth]) + " " + selDay + ", " + selYear;
		botDateLbl.setText(newDateLbl);

	    String newTopDateLbl = getResources().getString(monthName[selMonth]) + " " + selYear;
	    topDateLbl.setText(newTopDateLbl);

		// Cleared here; setSelectedDay fills it again when a cycle day is known.
		botCycleDayLbl.setText("");
	}
	
	
	/**
	 * The selected cell's column (0–6) and row (0–5). -1 means nothing is selected yet, and -2
	 * means the cell is found in the next populateCalendar. The date fields use the same 0-based
	 * month as Calendar.
	 */
	int selI = -1;
	int selJ = -1;
	int selYear = -1;
	int selMonth = -1;
	int selDay = -1;
	/**
	 * Moves the highlight from the old cell to (col, row), stores the date, and refreshes the
	 * bottom labels. A negative col, as when populateCalendar did not find the -2 target, puts the
	 * highlight on the cell at row 2, column 2.
	 */
	public void setSelectedDay (int col, int row, int year, int month, int day) {
		   
		if (selI >= 0) {
			ImageView  bgImg = (ImageView) cellViews[selJ][selI].findViewById(R.id.bg_img);
			if (bgImg != null) {
				bgImg.setVisibility(View.INVISIBLE);
			}
		}
		selYear = year;
		selMonth = month;
		selDay = day;
		if (col < 0) {
			selI = 2;
			selJ = 2;
		} else {
			selI = col;
			selJ = row;				
		}		

		// This calendar is not cleared, so it keeps the current time of day, unlike selCal in
		// populateCalendar.
		final GregorianCalendar selCal = new GregorianCalendar();
		selCal.set(Calendar.YEAR, selYear);
		selCal.set(Calendar.MONTH, selMonth);
		selCal.set(Calendar.DAY_OF_MONTH, selDay);
		
		ImageView  bgImg = (ImageView) cellViews[selJ][selI].findViewById(R.id.bg_img);
		if (bgImg != null) {
			bgImg.setVisibility(View.VISIBLE);
		}
			
		if (botDateLbl != null) {
			String newDateLbl = getResources().getString(monthName[selMonth]) + " " + selDay + ", " + selYear;
			botDateLbl.setText(newDateLbl);
		}
		
		if (topDateLbl != null) {
			String newTopDateLbl = getResources().getString(monthName[selMonth]) + " " + selYear;
			topDateLbl.setText(newTopDateLbl);
  		}
		
		botSummaryNotesLbl.setText("");

		final Activity parentActivity = getActivity();
	    // The cycle-day and summary labels are filled only when the host is FullscreenActivity.
	    // The cycle label is hidden first and shown only when a cycle day is known.
	    if (parentActivity instanceof FullscreenActivity) {
			botCycleDayLbl.setVisibility(View.INVISIBLE);    
        
			final AppManager appManager = AppManager.getInstance(getActivity());
			if (appManager != null) {  
				// Storing the date in AppManager is what lets handleRefreshCalendar restore this
				// selection later.
				appManager.setNotesDate(year, month, day);

				if (appManager.getEnoughStats()) {

					final GregorianCalendar selectedDate = new GregorianCalendar();
					selectedDate.set(Calendar.YEAR, year);
					selectedDate.set(Calendar.MONTH, month);		// Jan is 0, Feb is 1, ..., Dec is 11
					selectedDate.set(Calendar.DAY_OF_MONTH, day);

					// -1 means no cycle day, so the label stays empty and hidden. Otherwise, for
					// day 12 the text is "(" + day_str + " 12 " + of_your_cycle_str + ")".
					final int dayOfCycle = appManager.getDayOfCycleForDate(selectedDate);		
					if (dayOfCycle == -1) {
						botCycleDayLbl.setText("");
						botCycleDayLbl.setVisibility(View.INVISIBLE);        
					} else {
						String newBotCycleDayLbl = "(" + getResources().getString(R.string.day_str) + " " + dayOfCycle + " " + getResources().getString(R.string.of_your_cycle_str) + ")";
						botCycleDayLbl.setText(newBotCycleDayLbl);
						botCycleDayLbl.setVisibility(View.VISIBLE);        
					}	
				}
				
				PeriodEntry calPE = appManager.getNotesEntryByDate(selCal);	            
				if ((calPE != null) && (botSummaryNotesLbl != null)) {
					// The day's period type is passed to the entry so its summary text can reflect
					// that type. A null summary clears the label.
					final int periodType = appManager.periodDayType(selCal);
					String summaryNotes = calPE.getSummaryNotes(getActivity(), periodType);
					if (summaryNotes != null) {
						botSummaryNotesLbl.setText(summaryNotes);
					} else {
						botSummaryNotesLbl.setText("");
					}
				}
		        
			}
	    }
	}
	
	
	public void handleCalButtonClick(int col, int row, int year, int month, int day) {	    	
		setSelectedDay(col, row, year, month, day);
	}
	
	
	/**
	 * A long press selects the day and then asks the host to open the day view.
	 */
	public void handleCalButtonLongClick(int col, int row, int year, int month, int day) {	    	
		setSelectedDay(col, row, year, month, day);
		switchToCalDayView();
	}
	
	
	/**
	 * Clears the highlight, moves both the selection and calendar to today's date, and then
	 * redraws with the -2 lookup. It relies on todayYear, todayMonth and todayDay having been set
	 * by an earlier populateCalendar.
	 */
	public void handleSelectToday() {
		if (selI != -1) {
			ImageView  bgImg = (ImageView) cellViews[selJ][selI].findViewById(R.id.bg_img);
			if (bgImg != null) {
				bgImg.setVisibility(View.INVISIBLE);
			}
		}

		selYear = todayYear;
		selMonth = todayMonth;
		selDay = todayDay;

        AppManager appManager = AppManager.getInstance(getActivity());
        if(appManager != null) {
			appManager.setNotesDate(selYear, selMonth, selDay);
		}

		int cellYear = selYear;
		int cellMonth = selMonth;		// Jan is 0, Feb is 1, ..., Dec is 11
		int cellDay = selDay;
		// Positions calendar in today's month so populateCalendar draws that month.
		calendar.set(cellYear, cellMonth, cellDay);
		
		selYear = cellYear;
		selMonth = cellMonth;		// Jan is 0, Feb is 1, ..., Dec is 11
		selDay = cellDay;
		selI = -2;		// cell is located again in populateCalendar
		selJ = -2;		// cell is located again in populateCalendar
		populateCalendar();
		setSelectedDay(selI, selJ, selYear, selMonth, selDay);
		
	}
	
	/**
	 * Shows the month before the selected date. Calendar.add clamps the day to the shorter month;
	 * for example, 31 March 2024 becomes 29 February 2024, and that becomes the new selected day.
	 */
	public void handleButtonPrevMonth() {
		if (selI != -1) {
			ImageView  bgImg = (ImageView) cellViews[selJ][selI].findViewById(R.id.bg_img);
			if (bgImg != null) {
				bgImg.setVisibility(View.INVISIBLE);
			}
		}

		if (selYear == -1) {
			selYear = todayYear;
			selMonth = todayMonth;
			selDay = todayDay;
		}
		Calendar newCal = new GregorianCalendar(selYear, selMonth, selDay);
		newCal.add(Calendar.MONTH, -1);	
				
		int cellYear = newCal.get(Calendar.YEAR);
		int cellMonth = newCal.get(Calendar.MONTH);		// Jan is 0, Feb is 1, ..., Dec is 11
		int cellDay = newCal.get(Calendar.DAY_OF_MONTH);
		selYear = cellYear;
		selMonth = cellMonth;		// Jan is 0, Feb is 1, ..., Dec is 11
		selDay = cellDay;
		calendar.set(cellYear, cellMonth, cellDay);
        AppManager appManager = AppManager.getInstance(getActivity());
        if(appManager != null) {  
			appManager.setNotesDate(cellYear, cellMonth, cellDay);
	        // AppManager gets the new month's date before populateCalendar reads entries for the
	        // grid.
	        appManager.cache3Months(calendar);
		}
		if (selI >= 0) {
			ImageView  bgImg = (ImageView) cellViews[selJ][selI].findViewById(R.id.bg_img);
			if (bgImg != null) {
				bgImg.setVisibility(View.INVISIBLE);
			}
		}
		selI = -2;		// cell is located again in populateCalendar
		selJ = -2;		// cell is located again in populateCalendar

		populateCalendar();
		setSelectedDay(selI, selJ, selYear, selMonth, selDay);
	}
	
	/**
	 * Shows the month after the selected date. The same clamping applies, so 31 January 2024
	 * becomes 29 February 2024.
	 */
	public void handleButtonNextMonth() {
		if (selI != -1) {
			ImageView  bgImg = (ImageView) cellViews[selJ][selI].findViewById(R.id.bg_img);
			if (bgImg != null) {
				bgImg.setVisibility(View.INVISIBLE);
			}
		}

		if (selYear == -1) {
			selYear = todayYear;
			selMonth = todayMonth;
			selDay = todayDay;
		}
		Calendar newCal = new GregorianCalendar(selYear, selMonth, selDay);
		newCal.add(Calendar.MONTH, 1);	
				
		int cellYear = newCal.get(Calendar.YEAR);
		int cellMonth = newCal.get(Calendar.MONTH);		// Jan is 0, Feb is 1, ..., Dec is 11
		int cellDay = newCal.get(Calendar.DAY_OF_MONTH);
		calendar.set(cellYear, cellMonth, cellDay);
        AppManager appManager = AppManager.getInstance(getActivity());
        if(appManager != null) {  
			appManager.setNotesDate(cellYear, cellMonth, cellDay);
	        appManager.cache3Months(calendar);
		}
		
		selYear = cellYear;
		selMonth = cellMonth;		// Jan is 0, Feb is 1, ..., Dec is 11
		selDay = cellDay;
		if (selI >= 0) {
			ImageView  bgImg = (ImageView) cellViews[selJ][selI].findViewById(R.id.bg_img);
			if (bgImg != null) {
				bgImg.setVisibility(View.INVISIBLE);
			}
		}
		selI = -2;		// cell is located again in populateCalendar
		selJ = -2;		// cell is located again in populateCalendar

		populateCalendar();
		setSelectedDay(selI, selJ, selYear, selMonth, selDay);
	}

	
	/**
	 * Redraws the grid at the date stored in AppManager's notes date, which overrides any
	 * selection held in the sel* fields. The GregorianCalendar round trip normalises the stored
	 * fields, because lenient calendars roll out-of-range values over.
	 */
	public void handleRefreshCalendar() {
		if (selI != -1) {
			ImageView  bgImg = (ImageView) cellViews[selJ][selI].findViewById(R.id.bg_img);
			if (bgImg != null) {
				bgImg.setVisibility(View.INVISIBLE);
			}
		}

		if (selYear == -1) {
			selYear = todayYear;
			selMonth = todayMonth;
			selDay = todayDay;
		}

        AppManager appManager = AppManager.getInstance(getActivity());
        if(appManager != null) {
        	selYear = appManager.getNotesDateYear();
        	selMonth = appManager.getNotesDateMonth();
        	selDay = appManager.getNotesDateDay();
		}
		Calendar newCal = new GregorianCalendar(selYear, selMonth, selDay);
		
        int cellYear = newCal.get(Calendar.YEAR);
        int cellMonth = newCal.get(Calendar.MONTH);		// Jan is 0, Feb is 1, ..., Dec is 11
        int cellDay = newCal.get(Calendar.DAY_OF_MONTH);
        if (calendar == null) {
        	calendar = new GregorianCalendar();
        }
        // Clearing first sets the time of day to zero for the fertile-window comparisons made
        // during drawing.
        calendar.clear();
        calendar.set(cellYear, cellMonth, cellDay);

        selYear = cellYear;
        selMonth = cellMonth;		// Jan is 0, Feb is 1, ..., Dec is 11
        selDay = cellDay;
		selI = -2;		// cell is located again in populateCalendar
		selJ = -2;		// cell is located again in populateCalendar
        populateCalendar();
        setSelectedDay(selI, selJ, selYear, selMonth, selDay);

	}

	
	/**
	 * Clicking the segment item goes through the normal radio-group path, so the checked-change
	 * listener runs as if the user had tapped it.
	 */
	public void check(int id){
		View item = monthListDaySegment.findViewById(id);
		if(item!=null)
			item.performClick();
	}
	
	 
	/**
	 * The grid is already the month view, so there is nothing to switch.
	 */
	public void switchToCalMonthView() {
	}

	
	public void switchToCalListView() {
		// The segment is set back to "month" before leaving. The month branch of the listener does
		// nothing, so this does not loop back into a switch.
		check(R.id.button_month);
		final Activity parentActivity = getActivity();
	    if (parentActivity instanceof FullscreenActivity) {
	    	((FullscreenActivity) parentActivity).switchToCalListView();
	    }
	}
	
	public void switchToCalDayView() {
		check(R.id.button_month);
		// Only a FullscreenActivity host can change the page; with any other host, only the
		// segment is reset.
		final Activity parentActivity = getActivity();
	    if (parentActivity instanceof FullscreenActivity) {
	    	((FullscreenActivity) parentActivity).switchToCalDayView();
	    }
	}
	
	/**
	 * Shows msg in a short toast on the host activity.
	 */
	private void showToastMessage (final String msg) {
        Toast.makeText(getActivity(), msg , Toast.LENGTH_SHORT).show();

	}
	
}
