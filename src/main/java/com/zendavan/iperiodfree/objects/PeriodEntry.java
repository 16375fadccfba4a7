/*
 * Holds one day's record: a start and optional end day, free-text notes, dozens of small integer
 * symptom and fertility codes, weight and temperature, and up to 50 mood flags. Almost every
 * setter for a tracked value ends by calling computeHasMoreSymptoms, which keeps the cached
 * hasMoreSymptoms flag in step with the fields. Callers should therefore change values through
 * setters rather than by writing the package-visible fields directly. The mood flags are stored
 * twice: packed as bits in moods0 and moods1, and unpacked as 0/1 slots in loc_moods. Only
 * setMoods0, setMoods1 and setMoodByInd write either copy. Formatting methods turn the state into
 * fixed-pattern date strings, a space-separated mood list and a comma-separated summary built from
 * Android string resources and SharedPreferences, while getValueByNID and setValueByNID reach a
 * subset of the codes through numeric ids.
 */
package com.zendavan.iperiodfree.objects;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendavan.iperiodfree.R;
import com.zendavan.iperiodfree.util.DateUtil;
import com.zendavan.iperiodfree.util.GlobalConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Plain mutable holder with no constructor logic: every tracked level starts at 0, weight and temp
 * start at -1.0, and the dates and notes start as null until a setter fills them.
 */
public class PeriodEntry {
	/**
	 * Identifier of the entry; it is stored and returned as given, and nothing in this class
	 * derives or checks it.
	 */
	int periodId;
	/**
	 * Start day; it feeds the three date-string methods and overlapsWithDate, which return null or
	 * false while it is null.
	 */
	Calendar date;
	/**
	 * Last day of the span; getEndDateDBStr formats it, and overlapsWithDate needs it non-null to
	 * report any overlap at all.
	 */
	Calendar endDate;
	String notes;
	/**
	 * Free-form mood text kept beside the bit fields; no method here builds it from moods0 or
	 * moods1 or the other way round.
	 */
	String allmoods;
	
	/**
	 * Stored as given; nothing in this class computes it from date and endDate, so keeping it
	 * consistent with them is up to the caller.
	 */
	int duration;
	
	/**
	 * Set only through setHasNotes and never tied to the notes field, so it can disagree with
	 * whether notes is null.
	 */
	boolean hasNotes =false;
	/**
	 * Read only by getSummaryNotes, where 0 maps to light, 2 to heavy and anything else to medium;
	 * it is not among the values computeHasMoreSymptoms tests.
	 */
	int flow = 0;
	int mood = 0;
	int cramps = 0;
	int love = 0;
	/**
	 * Counted as present when above 0 by hasAnyValues and getSummaryNotes, but
	 * computeHasMoreSymptoms does not read it.
	 */
	int spotting = 0;
	/**
	 * Bit set of user-defined icons; getSummaryNotes tests it against the GlobalConstants
	 * USER_DEFINED_G/B/Y/R_SET masks one at a time.
	 */
	int userIcons = 0;
	/**
	 * -1.0 marks weight and temp as unrecorded; every check in this class counts only values above
	 * 0, so 0.0 is treated as unrecorded too.
	 */
	double weight = -1.0;
	double temp = -1.0;
	
	/**
	 * Symptom levels; wherever getSummaryNotes lists one, it renders 1, 2 and 3 as mild, medium
	 * and severe, and every check here counts only values above 0 as present.
	 */
	int appetite = 0;
	int headaches = 0;
	int breastTenderness= 0;
	int lovecnt = 0;
	int acne = 0;
	int anxiety = 0;
	int backache = 0;
	int bloating = 0;
	int constipation = 0;
	int cryingSpells = 0;
	int depression = 0;
	int diarrhea = 0;
	int dizziness = 0;
	int fatigue = 0;
	int feelingTired = 0;
	int foodCravings = 0;
	int irritability = 0;
	int migraine = 0;
	int moody = 0;
	int nausea = 0;
	int ovarianPain = 0;
	int stress = 0;
	int tension = 0;
	int troubleConcentrating = 0;
	int waterRetension = 0;
	int weightGain = 0;
	

	/**
	 * Fertility observations stored as integer codes whose labels are chosen in getSummaryNotes:
	 * cervicalFluid 1-5; position, firmness and opening 1-3; pregnancyTest and ovKit 1-2; fertKit
	 * 1-3; ovulatedToday is any positive value.
	 */
	int cervicalFluid = 0;
	int position = 0;
	int firmness = 0;
	int opening = 0;
	int ovulatedToday = 0;
	int pregnancyTest = 0;
	int ovKit = 0;
	int fertKit = 0;
	/**
	 * Rendered in the summary with the same mild/medium/severe strings as the symptom block above,
	 * under their own labels.
	 */
	int hotflash = 0;
	int libido = 0;
	
	int insomnia = 0;
	int exercise = 0;
	
	/**
	 * Mood bit fields: bit i of moods0 is mood index i (0-31) and bit i of moods1 is mood index
	 * 32+i; a value of 0 means no mood from that field is chosen.
	 */
	int moods0 = 0;
	int moods1 = 0;
	
 	/**
 	 * Unpacked copy of the mood bits, one 0/1 slot per index: slots 0-31 mirror moods0 and slots
 	 * 32-49 mirror bits 0-17 of moods1. isSetMoodByInd reads only this array, so it matches the
 	 * bits only when they were written through the mood setters.
 	 */
 	int[] loc_moods = new int[50];
	
	// convenience var to quickly check to see
	// if there are any symptoms on this day 
	// that have been set.
	boolean hasMoreSymptoms = false;

	public int getPeriodId() {
		return periodId;
	}
	public void setPeriodId(int periodId) {
		this.periodId = periodId;
	}
	public String getNotes() {
		return notes;
	}
	/**
	 * computeHasMoreSymptoms reads no notes field, so changing notes does not by itself flip the
	 * flag; hasAnyValues is where a non-null notes counts.
	 */
	public void setNotes(String notes) {
		this.notes = notes;
		
		// do a check if that change affects 'hasMoreSymptoms'
		computeHasMoreSymptoms();
		
	}
	
	/**
	 * Display form with abbreviated weekday, full month name, two-digit day and four-digit year;
	 * Locale.US keeps the day and month names in English whatever the device locale, and the
	 * result is null when date is null.
	 */
	public String getLongDateDisplayStr() {
		String s = null;		
		if (this.date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("E, MMMM dd, yyyy", Locale.US);
			if (sdf != null) {
				s = sdf.format(date.getTime());
			}
		}			
		return s;
	}
	
	/**
	 * Same as getLongDateDisplayStr without the weekday; null when date is null.
	 */
	public String getDateDisplayStr() {
		String s = null;		
		if (this.date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
			if (sdf != null) {
				s = sdf.format(date.getTime());
			}
		}			
		return s;	
	}
	
	/**
	 * Storage form: four-digit year, then two-digit month and two-digit day, joined by
	 * underscores. Zero padding makes string order match date order; the result is null when date
	 * is null.
	 */
	public String getDateDBStr() {
		String s = null;		
		if (this.date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.US);
			if (sdf != null) {
				s = sdf.format(date.getTime());
			}
		}			
		return s;	
	}	

	/**
	 * Same storage pattern applied to endDate, so start and end keys compare the same way; null
	 * when endDate is null.
	 */
	public String getEndDateDBStr() {
		String s = null;		
		if (this.endDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.US);
			if (sdf != null) {
				s = sdf.format(endDate.getTime());
			}
		}			
		return s;	
	}
	
	
	public Calendar getDate() {
		return date;
	}
	/**
	 * Keeps the caller's Calendar object itself, so later changes the caller makes to that object
	 * move this entry's date too; the flag is not recomputed because dates do not enter it.
	 */
	public void setDate(Calendar date) {
		this.date = date;
	}
	public Calendar getEndDate() {
		return endDate;
	}
	/**
	 * Same reference-keeping as setDate; passing null makes overlapsWithDate return false for
	 * every day.
	 */
	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
	}
	public boolean isHasNotes() {
		return hasNotes;
	}
	/**
	 * Only stores the flag; notes itself is left untouched and nothing else in the class reads
	 * this value.
	 */
	public void setHasNotes(boolean hasNotes) {
		this.hasNotes = hasNotes;
	}
	public int getFlow() {
		return flow;
	}
	/**
	 * Recomputes the flag even though flow is not among the values it tests, so an entry whose
	 * only value is flow leaves hasMoreSymptoms false.
	 */
	public void setFlow(int flow) {
		this.flow = flow;
		computeHasMoreSymptoms();
	}
	public int getMood() {
		return mood;
	}
	public void setMood(int mood) {
		this.mood = mood;
		computeHasMoreSymptoms();
	}
	public int getCramps() {
		return cramps;
	}
	public void setCramps(int cramps) {
		this.cramps = cramps;
		computeHasMoreSymptoms();
	}
	public int getLove() {
		return love;
	}
	/**
	 * love counts toward the flag and appears in the summary as a plain label when above 0;
	 * lovecnt is a separate field with its own setter.
	 */
	public void setLove(int love) {
		this.love = love;
		computeHasMoreSymptoms();
	}
	public int getSpotting() {
		return spotting;
	}
	/**
	 * spotting is skipped by computeHasMoreSymptoms, so this call leaves the flag as it was;
	 * hasAnyValues and the summary still count spotting above 0.
	 */
	public void setSpotting(int spotting) {
		this.spotting = spotting;
		computeHasMoreSymptoms();
	}
	public int getUserIcons() {
		return userIcons;
	}
	/**
	 * A positive value sets the flag; getSummaryNotes then lists one label for each mask bit that
	 * is set.
	 */
	public void setUserIcons(int userIcons) {
		this.userIcons = userIcons;
		computeHasMoreSymptoms();
	}
	public double getWeight() {
		return weight;
	}
	/**
	 * Pass -1.0, or any value not above 0, to mark weight as unrecorded; only positive values set
	 * the flag and appear in the summary.
	 */
	public void setWeight(double weight) {
		this.weight = weight;
		computeHasMoreSymptoms();
	}
	public double getTemp() {
		return temp;
	}
	/**
	 * Same positive-only rule as weight: -1.0 or 0.0 leave temperature out of the flag and the
	 * summary.
	 */
	public void setTemp(double temp) {
		this.temp = temp;
		computeHasMoreSymptoms();
	}
	public int getAppetite() {
		return appetite;
	}
	public void setAppetite(int appetite) {
		this.appetite = appetite;
		computeHasMoreSymptoms();
	}
	public int getHeadaches() {
		return headaches;
	}
	public void setHeadaches(int headaches) {
		this.headaches = headaches;
		computeHasMoreSymptoms();
	}
	public int getBreastTenderness() {
		return breastTenderness;
	}
	public void setBreastTenderness(int breasttenderness) {
		this.breastTenderness = breasttenderness;
		computeHasMoreSymptoms();
	}
	public int getLovecnt() {
		return lovecnt;
	}
	/**
	 * lovecnt is not among the values computeHasMoreSymptoms tests, so setting it alone does not
	 * raise the flag, and the summary does not print it.
	 */
	public void setLovecnt(int lovecnt) {
		this.lovecnt = lovecnt;
		computeHasMoreSymptoms();
	}
	public int getAcne() {
		return acne;
	}
	public void setAcne(int acne) {
		this.acne = acne;
		computeHasMoreSymptoms();
	}
	public int getAnxiety() {
		return anxiety;
	}
	public void setAnxiety(int anxiety) {
		this.anxiety = anxiety;
		computeHasMoreSymptoms();
	}
	public int getBackache() {
		return backache;
	}
	public void setBackache(int backache) {
		this.backache = backache;
		computeHasMoreSymptoms();
	}
	public int getBloating() {
		return bloating;
	}
	public void setBloating(int bloating) {
		this.bloating = bloating;
		computeHasMoreSymptoms();
	}
	public int getConstipation() {
		return constipation;
	}
	public void setConstipation(int constipation) {
		this.constipation = constipation;
		computeHasMoreSymptoms();
	}
	public int getCryingSpells() {
		return cryingSpells;
	}
	public void setCryingSpells(int cryingSpells) {
		this.cryingSpells = cryingSpells;
		computeHasMoreSymptoms();
	}
	public int getDepression() {
		return depression;
	}
	public void setDepression(int depression) {
		this.depression = depression;
		computeHasMoreSymptoms();
	}
	public int getDiarrhea() {
		return diarrhea;
	}
	public void setDiarrhea(int diarrhea) {
		this.diarrhea = diarrhea;
		computeHasMoreSymptoms();
	}
	public int getDizziness() {
		return dizziness;
	}
	public void setDizziness(int dizziness) {
		this.dizziness = dizziness;
		computeHasMoreSymptoms();
	}
	public int getFatigue() {
		return fatigue;
	}
	public void setFatigue(int fatigue) {
		this.fatigue = fatigue;
		computeHasMoreSymptoms();
	}
	public int getFeelingTired() {
		return feelingTired;
	}
	public void setFeelingTired(int feelingTired) {
		this.feelingTired = feelingTired;
		computeHasMoreSymptoms();
	}
	public int getFoodCravings() {
		return foodCravings;
	}
	public void setFoodCravings(int foodCravings) {
		this.foodCravings = foodCravings;
		computeHasMoreSymptoms();
	}
	public int getIrritability() {
		return irritability;
	}
	public void setIrritability(int irritability) {
		this.irritability = irritability;
		computeHasMoreSymptoms();
	}
	public int getMigraine() {
		return migraine;
	}
	public void setMigraine(int migraine) {
		this.migraine = migraine;
		computeHasMoreSymptoms();
	}
	public int getMoody() {
		return moody;
	}
	public void setMoody(int moody) {
		this.moody = moody;
		computeHasMoreSymptoms();
	}
	public int getNausea() {
		return nausea;
	}
	public void setNausea(int nausea) {
		this.nausea = nausea;
		computeHasMoreSymptoms();
	}
	public int getOvarianPain() {
		return ovarianPain;
	}
	public void setOvarianPain(int ovarianPain) {
		this.ovarianPain = ovarianPain;
		computeHasMoreSymptoms();
	}
	public int getStress() {
		return stress;
	}
	public void setStress(int stress) {
		this.stress = stress;
		computeHasMoreSymptoms();
	}
	public int getTension() {
		return tension;
	}
	public void setTension(int tension) {
		this.tension = tension;
		computeHasMoreSymptoms();
	}
	public int getTroubleConcentrating() {
		return troubleConcentrating;
	}
	public void setTroubleConcentrating(int troubleConcentrating) {
		this.troubleConcentrating = troubleConcentrating;
		computeHasMoreSymptoms();
	}
	public int getWaterRetension() {
		return waterRetension;
	}
	public void setWaterRetension(int waterRetension) {
		this.waterRetension = waterRetension;
		computeHasMoreSymptoms();
	}
	public int getWeightGain() {
		return weightGain;
	}
	public void setWeightGain(int weightGain) {
		this.weightGain = weightGain;
		computeHasMoreSymptoms();
	}	
	public int getCervicalFluid() {
		return cervicalFluid;
	}
	/**
	 * Stores the raw code; any positive code raises the flag, and only codes 1-5 get a named label
	 * in the summary.
	 */
	public void setCervicalFluid(int CervicalFluid) {
		this.cervicalFluid = CervicalFluid;
		computeHasMoreSymptoms();
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int Position) {
		this.position = Position;
		computeHasMoreSymptoms();
	}
	public int getFirmness() {
		return firmness;
	}
	public void setFirmness(int Firmness) {
		this.firmness = Firmness;
		computeHasMoreSymptoms();
	}
	public int getOpening() {
		return opening;
	}
	public void setOpening(int Opening) {
		this.opening = Opening;
		computeHasMoreSymptoms();
	}
	public int getOvulatedToday() {
		return ovulatedToday;
	}
	public void setOvulatedToday(int OvulatedToday) {
		this.ovulatedToday = OvulatedToday;
		computeHasMoreSymptoms();
	}
	public int getPregnancyTest() {
		return pregnancyTest;
	}
	/**
	 * Code 2 means negative but is still above 0, so a negative result raises the flag and shows
	 * in the summary like a positive one; ovKit follows the same rule.
	 */
	public void setPregnancyTest(int PregnancyTest) {
		this.pregnancyTest = PregnancyTest;
		computeHasMoreSymptoms();
	}
	public int getOvKit() {
		return ovKit;
	}
	public void setOvKit(int OvKit) {
		this.ovKit = OvKit;
		computeHasMoreSymptoms();
	}
	public int getFertKit() {
		return fertKit;
	}
	public void setFertKit(int FertKit) {
		this.fertKit = FertKit;
		computeHasMoreSymptoms();
	}	
	public int getHotflash() {
		return hotflash;
	}
	public void setHotflash(int value) {
		this.hotflash = value;
		computeHasMoreSymptoms();
	}
	public int getLibido() {
		return libido;
	}
	public void setLibido(int value) {
		this.libido = value;
		computeHasMoreSymptoms();
	}
	public int getInsomnia() {
		return insomnia;
	}
	public void setInsomnia(int value) {
		this.insomnia = value;
		computeHasMoreSymptoms();
	}
	public int getExercise() {
		return exercise;
	}
	public void setExercise(int value) {
		this.exercise = value;
		computeHasMoreSymptoms();
	}
	public int getMoods0() {
		return moods0;
	}
	/**
	 * Replaces the whole bit field, so all 32 mirror slots are rewritten from it. Each slot is 1
	 * when the masked bit is set and 0 otherwise. This also clears slots whose bits were
	 * dropped from the new value.
	 */
	public void setMoods0(int moods0) {
		this.moods0 = moods0;
		
		for (int i=0; i < 32; i++) {
			
			// Bit 31 gives a negative mask value, which is why the test is != 0 rather than > 0.
			// Example: moods0 = 5 (bits 0 and 2) sets slots 0 and 2 to 1 and the other 30 slots to
			// 0.
			int res = moods0 & (1 << i);
			if (res != 0) {
				loc_moods[i] = 1;
			} else {
				loc_moods[i] = 0;
			}
		}
		
		computeHasMoreSymptoms();
	}
	public int getMoods1() {
		return moods1;
	}
	/**
	 * Only bits 0-17 of moods1 are mirrored, into slots 32-49; any higher bits stay in moods1 and
	 * still count for the flag, but isSetMoodByInd has no slot for them.
	 */
	public void setMoods1(int moods1) {
		this.moods1 = moods1;
		
		for (int i=0; i < 18; i++) {
			int res = moods1 & (1 << i);
			// Bits below 18 give positive masks, so > 0 is enough here. Example: moods1 = 6 (bits
			// 1 and 2) sets slots 33 and 34 to 1 and clears slots 32 and 35-49.
			if (res > 0) {
				loc_moods[i+32] = 1;
			} else {
				loc_moods[i+32] = 0;
			}
		}		
		
		computeHasMoreSymptoms();
	}
	/**
	 * Reads the unpacked array rather than the bit fields; indices outside 0-49 return false
	 * instead of throwing.
	 */
	public boolean isSetMoodByInd(int mval) {
		if ((mval >= 0) && (mval <=49)) {
			return(loc_moods[mval] == 1);			
		}
		return false;
	}
	/**
	 * Updates both copies of one mood. Indices outside 0-49 are ignored and the flag is not
	 * recomputed; val is clamped so any negative becomes 0 and anything above 1 becomes 1.
	 */
	public void setMoodByInd(int mval, int val) {
		if ((mval >= 0) && (mval <=49)) {
			
			if (val < 0) {
				val = 0;
			}
			if (val > 1) {
				val = 1;
			}
			
			loc_moods[mval] = val;
			
			// Slots 0-31 live in moods0 at bit mval and slots 32-49 live in moods1 at bit mval -
			// 32. Example: mval = 35 with val = 1 ors 1 << 3 (8) into moods1; with val = 0 the
			// inverted mask clears that same bit and leaves the others.
			if (mval < 32) {
				if (val == 0) {
					moods0 = moods0 & ~(1 << mval);
				} else {
					moods0 = moods0 | (1 << mval);
				}
			} else {
				if (val == 0) {
					moods1 = moods1 & ~(1 << (mval - 32));
				} else {
					moods1 = moods1 | (1 << (mval - 32));
				}
			}
			
			computeHasMoreSymptoms();
		}
	}
	
	/**
	 * Returns the lowest mood index 0-42 whose bit is set, or -1 when none is. It scans the bit
	 * fields, not loc_moods, and stops at 42 to match the indices moodImgResource maps. Example:
	 * moods0 = 0 and moods1 = 4 (bit 2) gives 32 + 2 = 34.
	 */
	public int firstMood() {
		for (int i=0; i < 43; i++) {
			if (i < 32) {
				if ((moods0 & (1 << i)) != 0) {
					return i;
				}
			} else {
				if ((moods1 & (1 << (i -32))) > 0) {
					return i;					
				}
			}
		}
		return -1;
	}
	
	/**
	 * Maps a mood index 0-42 to its calendar drawable id, in the same index order getMoodString
	 * uses. Any other index, including the -1 that firstMood returns when no mood is set, yields
	 * -1, so callers must check before using the id.
	 */
	public int moodImgResource(Context context, int moodIndex) {
		int res = -1;
		
        switch (moodIndex) {
	        case 0:
	        	res = R.drawable.icons_cal_mood_angelic_l;
	        	break;	        	
	        case 1:
	        	res = R.drawable.icons_cal_mood_bored_l;
	        	break;
	        case 2:
	        	res = R.drawable.icons_cal_mood_cool_l;
	        	break;
	        case 3:
	        	res = R.drawable.icons_cal_mood_cranky_l;
	        	break;
	        case 4:
	        	res = R.drawable.icons_cal_mood_depressed_l;
	        	break;
	        case 5:
	        	res = R.drawable.icons_cal_mood_disappointed_l;
	        	break;
	        case 6:
	        	res = R.drawable.icons_cal_mood_distrustful_l;
	        	break;
	        case 7:
	        	res = R.drawable.icons_cal_mood_dizzy_l;
	        	break;
	        case 8:
	        	res = R.drawable.icons_cal_mood_elated_l;
	        	break;
	        case 9:
	        	res = R.drawable.icons_cal_mood_embarrassed_l;
	        	break;
	        case 10:
	        	res = R.drawable.icons_cal_mood_emotional_l;
	        	break;
	        case 11:
	        	res = R.drawable.icons_cal_mood_evil_l;
	        	break;	        	
	        case 12:
	        	res = R.drawable.icons_cal_mood_flirtatious_l;
	        	break;	        	
	        case 13:
	        	res = R.drawable.icons_cal_mood_frisky_l;
	        	break;	        	
	        case 14:
	        	res = R.drawable.icons_cal_mood_happy_l;
	        	break;	        	
	        case 15:
	        	res = R.drawable.icons_cal_mood_hopeful_l;
	        	break;	        	
	        case 16:
	        	res = R.drawable.icons_cal_mood_in_love_l;
	        	break;	        	
	        case 17:
	        	res = R.drawable.icons_cal_mood_jealous_l;
	        	break;	        	
	        case 18:
	        	res = R.drawable.icons_cal_mood_mischievious_l;
	        	break;	        	
	        case 19:
	        	res = R.drawable.icons_cal_mood_nauseated_l;
	        	break;	        	
	        case 20:
	        	res = R.drawable.icons_cal_mood_neutral_l;
	        	break;	        	
	        case 21:
	        	res = R.drawable.icons_cal_mood_offended_l;
	        	break;	        	
	        case 22:
	        	res = R.drawable.icons_cal_mood_sad_l;
	        	break;	        	
	        case 23:
	        	res = R.drawable.icons_cal_mood_satisfied_l;
	        	break;	        	
	        case 24:
	        	res = R.drawable.icons_cal_mood_secretive_l;
	        	break;	        	
	        case 25:
	        	res = R.drawable.icons_cal_mood_sexy_l;
	        	break;	        	
	        case 26:
	        	res = R.drawable.icons_cal_mood_silly_l;
	        	break;	        	
	        case 27:
	        	res = R.drawable.icons_cal_mood_sleepy_l;
	        	break;	        	
	        case 28:
	        	res = R.drawable.icons_cal_mood_surprised_l;
	        	break;	        	
	        case 29:
	        	res = R.drawable.icons_cal_mood_irritable_l;
	        	break;	        	
	        case 30:
	        	res = R.drawable.icons_cal_mood_normal_l;
	        	break;	        	
	        case 31:
	        	res = R.drawable.icons_cal_mood_nesting_l;
	        	break;	        	
	        case 32:
	        	res = R.drawable.icons_cal_mood_stressed_l;
	        	break;	        	
	        case 33:
	        	res = R.drawable.icons_cal_mood_angry_l;
	        	break;	        	
	        case 34:
	        	res = R.drawable.icons_cal_mood_exhausted_l;
	        	break;	        	
	        case 35:
	        	res = R.drawable.icons_cal_mood_weepy_l;
	        	break;	        	
	        case 36:
	        	res = R.drawable.icons_cal_mood_sick_l;
	        	break;	        	
	        case 37:
	        	res = R.drawable.icons_cal_mood_anxious_l;
	        	break;	        	
	        case 38:
	        	res = R.drawable.icons_cal_mood_confused_l;
	        	break;	        	
	        case 39:
	        	res = R.drawable.icons_cal_mood_lonely_l;
	        	break;	        	
	        case 40:
	        	res = R.drawable.icons_cal_mood_industrious_l;
	        	break;	        	
	        case 41:
	        	res = R.drawable.icons_cal_mood_furious_l;
	        	break;	        	
	        case 42:
	        	res = R.drawable.icons_cal_mood_overwhelmed_l;
	        	break;	        	
	        default:
	        	break;
        }		
		return res;
	}
	
	
	/**
	 * Builds the localized names of all set moods in index order, each preceded by one space, so a
	 * non-empty result starts with a space. Example: bits 0 and 14 of moods0 give a space and the
	 * notes_mood_angelic text, then a space and the notes_mood_happy text; with no bits set the
	 * result is empty.
	 */
	public String getMoodString(Context context) {
		StringBuffer s = new StringBuffer();
		for (int i=0; i < 43; i++) {
			int moodVal=0;
			// Indices 0-31 read moods0 at bit i and 32-42 read moods1 at bit i-32; only zero
			// versus nonzero matters, so the sign of bit 31 is harmless.
			if (i < 32) {
				moodVal = (moods0 & (1 << i));
			} else {
				moodVal = (moods1 & (1 << (i-32)));
			}
			if (moodVal != 0) {
		        switch (i) {
			        case 0:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_angelic));
			        	break;	        	
			        case 1:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_bored));
			        	break;
			        case 2:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_cool));
			        	break;
			        case 3:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_cranky));
			        	break;
			        case 4:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_depressed));
			        	break;
			        case 5:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_disappointed));
			        	break;
			        case 6:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_distrustful));
			        	break;
			        case 7:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_dizzy));
			        	break;
			        case 8:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_elated));
			        	break;
			        case 9:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_embarrassed));
			        	break;
			        case 10:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_emotional));
			        	break;
			        case 11:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_evil));
			        	break;	        	
			        case 12:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_flirtatious));
			        	break;	        	
			        case 13:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_frisky));
			        	break;	        	
			        case 14:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_happy));
			        	break;	        	
			        case 15:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_hopeful));
			        	break;	        	
			        case 16:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_inlove));
			        	break;	        	
			        case 17:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_jealous));
			        	break;	        	
			        case 18:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_mischievious));
			        	break;	        	
			        case 19:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_nauseated));
			        	break;	        	
			        case 20:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_neutral));
			        	break;	        	
			        case 21:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_offended));
			        	break;	        	
			        case 22:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_sad));
			        	break;	        	
			        case 23:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_satisfied));
			        	break;	        	
			        case 24:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_secretive));
			        	break;	        	
			        case 25:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_sexy));
			        	break;	        	
			        case 26:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_silly));
			        	break;	        	
			        case 27:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_sleepy));
			        	break;	        	
			        case 28:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_surprised));
			        	break;	        	
			        case 29:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_irritable));
			        	break;	        	
			        case 30:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_normal));
			        	break;	        	
			        case 31:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_nesting));
			        	break;	        	
			        case 32:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_stressed));
			        	break;	        	
			        case 33:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_angry));
			        	break;	        	
			        case 34:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_exhausted));
			        	break;	        	
			        case 35:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_weepy));
			        	break;	        	
			        case 36:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_sick));
			        	break;	        	
			        case 37:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_anxious));
			        	break;	        	
			        case 38:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_confused));
			        	break;	        	
			        case 39:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_lonely));
			        	break;	        	
			        case 40:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_industrious));
			        	break;	        	
			        case 41:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_furious));
			        	break;	        	
			        case 42:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_overwhelmed));
			        	break;	        	
			        default:
			        	s.append(" "+context.getResources().getString(R.string.notes_mood_neutral));
			        	break;
		        }
			}
		}
		
		return s.toString();
	}
	
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	/**
	 * Returns the string exactly as stored; it is not rebuilt from the mood bit fields.
	 */
	public String getAllMoods() {
		return allmoods;
	}
	public void setAllMoods(String allMoods) {
		this.allmoods = allMoods;
	}
	
	/**
	 * Returns Object's default text (class name and identity hash), not any of the entry's values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	/**
	 * True when cal falls on a day from date through endDate, with both ends included. All three
	 * calendars pass through DateUtil.normalizedCal before they are compared, and a null cal, date
	 * or endDate gives false.
	 */
	public boolean overlapsWithDate(Calendar cal) {
		if ((cal != null) && (date != null) && (endDate != null)) {
			Calendar startNorm = DateUtil.normalizedCal(date);		
			Calendar endNorm = DateUtil.normalizedCal(endDate);
			Calendar calNorm = DateUtil.normalizedCal(cal);									
			// compareTo < 1 is the same as <= 0. Example: a span from the 10th to the 14th of one
			// month matches cal on the 10th and on the 14th but not on the 15th.
			if ((startNorm.compareTo(calNorm) < 1) && (endNorm.compareTo(calNorm) >= 0)) {
				return true;
			}			
		}
		
		return false;
	}
	
	/**
	 * Returns the result cached by the last computeHasMoreSymptoms call; it goes stale if fields
	 * are assigned directly instead of through setters.
	 */
	public boolean hasMoreSymptoms() {
		return hasMoreSymptoms;
	}
	/**
	 * Wider test than hasMoreSymptoms: it starts from the cached flag and then checks the mood
	 * bits, weight, temp, notes, love, userIcons, spotting and exercise directly, so it is still
	 * true for those fields even if the cache was not refreshed.
	 */
	public boolean hasAnyValues() {
		boolean ret = hasMoreSymptoms;
		
		// also check values directly, including notes and spotting
		// which 'hasMoreSymptoms' does not cover
		if ((moods0 != 0) || (moods1 != 0)) {
			ret = true;
		}
		// Same positive-only rule as the flag, so the -1.0 defaults do not count.
		if ((weight > 0) || (temp > 0)) {
			ret = true;
		}
		// notes counts as soon as it is non-null; hasNotes is not consulted.
		if ((notes != null) || (love > 0) || (userIcons > 0) || (spotting > 0) || (exercise > 0)) {
			ret = true;
		}		
		
		return ret;
	}
	
	/**
	 * Sets the flag to false only when every listed level is at most 0, weight and temp are not
	 * above 0, moods0 is 0 and moods1 is not positive; any single recorded value makes it true.
	 * flow, mood, spotting, lovecnt, notes and the dates are not tested. Writing the weight and
	 * temp tests as !(x > 0) also counts NaN as unrecorded. Example: all zero except bloating = 1
	 * gives true.
	 */
	public void computeHasMoreSymptoms() {
		if ((cramps <= 0) &&
				(appetite <= 0) &&
					(headaches <= 0) &&
						(breastTenderness <= 0) &&
							(acne <= 0) &&
								(anxiety <= 0) &&
									(backache <= 0) &&
										(bloating <= 0) &&
											(constipation <= 0) &&
												(cryingSpells <= 0) &&
													(depression <= 0) &&
														(diarrhea <= 0) &&
															(dizziness <= 0) &&
																(fatigue <= 0) &&
																	(feelingTired <= 0) &&
																		(foodCravings <= 0) &&
																			(irritability <= 0) &&
																				(migraine <= 0) &&
																					(moody <= 0) &&
																						(nausea <= 0) &&
																							(ovarianPain <= 0) &&
																								(stress <= 0) &&
																									(tension <= 0) &&
																										(troubleConcentrating <= 0) &&
																											(waterRetension <= 0) &&
																												(weightGain <= 0) &&
																													(cervicalFluid <= 0) &&
																														(position <= 0) &&
																															(firmness <= 0) &&
																																(opening <= 0) &&
																																	(ovulatedToday <= 0) &&
																																		(pregnancyTest <= 0) &&
																																			(ovKit <= 0) &&
																																				(fertKit <= 0) &&
																																					(hotflash <=0) &&
																																						(libido <=0) &&
																																							(insomnia <=0) &&
																																								(love <= 0) &&
																																									(exercise <= 0) &&
																																										(userIcons <= 0) && 
																																											(!(weight > 0)) && (!(temp > 0)) &&
																																												(moods0 == 0) &&
																																													(moods1 <=0) 								
		   ) {
			hasMoreSymptoms = false;
		} else {
			hasMoreSymptoms = true;
		}
	}
	
	/**
	 * Builds the readable summary: each recorded item adds one label, and items are joined by ",
	 * ". Notes go last, after a blank line. isFirst suppresses the separator before the first
	 * item. Flow is listed only when periodType is 2, 3 or 4. Labels come from string resources,
	 * and custom icon names come from the defaultPreferences SharedPreferences file.
	 */
	public String getSummaryNotes(Context context, int periodType) {
		boolean isFirst = true;
		// Opened at the start even though only the user-icon section reads it.
		SharedPreferences prefs = context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
		StringBuffer s = new StringBuffer();
    	// Weight and temperature print with one decimal in the default locale, so 60.44 becomes
    	// 60.4, and some locales show a comma as the decimal mark.
    	if (weight > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
    		s.append(context.getResources().getString(R.string.summary_weight_str)+": "+String.format("%1.1f", weight));
    	}
    	if (temp > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
    		s.append(context.getResources().getString(R.string.summary_temp_str)+": "+String.format("%1.1f", temp));    		
    	}
		// Flow appears only for periodType 2, 3 or 4, and then always appears, since flow 0 reads
		// as light: 0 is light, 2 is heavy and any other value is medium.
		if (periodType == 2 || periodType == 3 || periodType == 4) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
			String flowStr=null;
			switch (flow) {
			case 0:
				flowStr = context.getResources().getString(R.string.notes_flow_light_str);
				break;
			case 2:
				flowStr = context.getResources().getString(R.string.notes_flow_heavy_str);
				break;				
			default:
				flowStr = context.getResources().getString(R.string.notes_flow_medium_str);
				break;
			}			
			s.append(context.getResources().getString(R.string.notes_flow_str)+": "+flowStr);
		}

    	// Either bit field being nonzero adds the moods label followed by getMoodString's text;
    	// that text's leading space leaves two spaces after the colon.
    	if ((moods0 != 0) || (moods1 != 0)) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
    		s.append(context.getResources().getString(R.string.notes_moods_str)+": "+(getMoodString(context)));    		
    	}    	
    	
    	// Spotting, love and exercise are shown as presence only; their stored levels are not
    	// printed.
    	if (spotting > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
    		s.append(context.getResources().getString(R.string.notes_spotting_str));    		
    	}
    	
    	if (love > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
    		s.append(context.getResources().getString(R.string.notes_love_str));    		
    	}
    	if (exercise > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
    		s.append(context.getResources().getString(R.string.notes_exercise_str));    		
    	} 

    	// Each of the four masks is tested on its own, so several user icons can be listed, in
    	// mask order G, B, Y, R.
    	if (userIcons > 0) {
    		if ((userIcons & GlobalConstants.USER_DEFINED_G_SET) > 0) {
    			if (isFirst ) {
    				isFirst = false;
    			} else {
    				s.append(", ");
    			}    			
        		// SharedPreferences.getString returns the custom name saved under prefsCustomIcon0
        		// when the key exists, and otherwise the resource default passed as the second
        		// argument; the other three icons use keys 1-3 the same way.
        		s.append(prefs.getString("prefsCustomIcon0", context.getResources().getString(R.string.notes_icon_g_str)));     			
    		}    		

    		if ((userIcons & GlobalConstants.USER_DEFINED_B_SET) > 0) {
    			if (isFirst ) {
    				isFirst = false;
    			} else {
    				s.append(", ");
    			}        		
        		s.append(prefs.getString("prefsCustomIcon1", context.getResources().getString(R.string.notes_icon_b_str)));     			
    		}    
    		
    		if ((userIcons & GlobalConstants.USER_DEFINED_Y_SET) > 0) {
    			if (isFirst ) {
    				isFirst = false;
    			} else {
    				s.append(", ");
    			}        		
        		s.append(prefs.getString("prefsCustomIcon2", context.getResources().getString(R.string.notes_icon_y_str)));     			
    		}      
    		
    		if ((userIcons & GlobalConstants.USER_DEFINED_R_SET) > 0) {
    			if (isFirst ) {
    				isFirst = false;
    			} else {
    				s.append(", ");
    			}        		
        		s.append(prefs.getString("prefsCustomIcon3", context.getResources().getString(R.string.notes_icon_r_str)));     			
    		}     		
    	}

    	
    	// Severity sections from here on share one pattern: a value above 0 adds a separator, and
    	// then 1, 2 or 3 adds the symptom label with the mild, medium or severe text.
    	if (acne > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (acne) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_acne)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_acne)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_acne)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}
    	

    	if (anxiety > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (anxiety) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_anxiety)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_anxiety)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_anxiety)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}
    	
    	
    	if (appetite > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (appetite) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_appetite)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_appetite)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_appetite)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}    	
    	
    	if (backache > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (backache) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_backache)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_backache)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_backache)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}  
    	
    	if (bloating > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (bloating) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_bloating)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_bloating)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_bloating)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	} 
    	
    	if (breastTenderness > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (breastTenderness) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_breasttenderness)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_breasttenderness)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_breasttenderness)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}    		
    	
    	if (constipation > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (constipation) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_constipation)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_constipation)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_constipation)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	} 

       	// The symptom sections run in alphabetical order of field name, so cramps comes between
       	// constipation and cryingSpells; placing a new symptom alphabetically keeps that order.
       	if (cramps > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (cramps) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_cramps)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_cramps)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_cramps)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}  
    	
       	if (cryingSpells > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (cryingSpells) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_crying)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_crying)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_crying)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}    
    	
       	if (depression > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (depression) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_depression)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_depression)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_depression)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	} 

       	if (diarrhea > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (diarrhea) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_diarrhea)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_diarrhea)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_diarrhea)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}   	

    	if (dizziness > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (dizziness) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_dizziness)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_dizziness)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_dizziness)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}   

    	if (fatigue > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (fatigue) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_fatigue)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_fatigue)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_fatigue)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	} 

    	if (foodCravings > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (foodCravings) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_foodcravings)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_foodcravings)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_foodcravings)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}   

    	if (headaches > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (headaches) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_headaches)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_headaches)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_headaches)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	} 
    	
    	// hotflash, insomnia and libido reuse the mild/medium/severe strings under their own
    	// labels, just as the earlier symptoms do.
    	if (hotflash > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (hotflash) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_hotflashes)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_hotflashes)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_hotflashes)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}   
    	
    	if (insomnia > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (insomnia) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_insomnia)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_insomnia)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_insomnia)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}   
    	
    	if (irritability > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (irritability) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_irritability)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_irritability)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_irritability)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}
    	
    	if (libido > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (libido) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_libido)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_libido)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_libido)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}  
    	
    	if (migraine > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (migraine) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_migraine)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_migraine)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_migraine)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}   

    	if (moody > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (moody) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_moody)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_moody)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_moody)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}

    	if (nausea > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (nausea) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_nausea)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_nausea)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_nausea)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}

    	if (stress > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (stress) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_stress)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_stress)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_stress)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	} 
    	
    	if (tension > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (tension) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_tension)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_tension)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_tension)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	} 

    	if (troubleConcentrating > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (troubleConcentrating) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_troubleconentrating)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_troubleconentrating)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_troubleconentrating)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}  
    	
    	// weightGain is a severity level, separate from the weight measurement printed at the
    	// start of the summary.
    	if (weightGain > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (weightGain) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_weightgain)+": "+(context.getResources().getString(R.string.notes_choice_mild)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_weightgain)+": "+(context.getResources().getString(R.string.notes_choice_medium)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_weightgain)+": "+(context.getResources().getString(R.string.notes_choice_severe)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}  

    	// Cervical fluid uses five codes: 1 dry, 2 sticky, 3 egg, 4 creamy and 5 watery, each
    	// through its notes_fert_* string.
    	if (cervicalFluid > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (cervicalFluid) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_cervfluid_str)+": "+(context.getResources().getString(R.string.notes_fert_dry_str)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_cervfluid_str)+": "+(context.getResources().getString(R.string.notes_fert_sticky_str)));    		    		
        		break;        		
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_cervfluid_str)+": "+(context.getResources().getString(R.string.notes_fert_egg_str)));    		    		
        		break;  
        	case 4:
        		s.append(context.getResources().getString(R.string.notes_cervfluid_str)+": "+(context.getResources().getString(R.string.notes_fert_creamy_str)));    		    		
        		break;  
        	case 5:
        		s.append(context.getResources().getString(R.string.notes_cervfluid_str)+": "+(context.getResources().getString(R.string.notes_fert_watery_str)));    		    		
        		break;  

        		default:
        			break;
        	}  
    	}    
    	
    	// Position: 1 high, 2 medium, 3 low; the medium string is shared with firmness and
    	// opening.
    	if (position > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (position) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_fert_position_str)+": "+(context.getResources().getString(R.string.notes_fert_high_str)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_fert_position_str)+": "+(context.getResources().getString(R.string.notes_fert_medium_str)));    		    		
        		break;
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_fert_position_str)+": "+(context.getResources().getString(R.string.notes_fert_low_str)));    		    		
        		break;
        		default:
        			break;
        	}  
    	}  
    	
    	// Firmness: 1 soft, 2 medium, 3 firm.
    	if (firmness > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (firmness) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_fert_firmness_str)+": "+(context.getResources().getString(R.string.notes_fert_soft_str)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_fert_firmness_str)+": "+(context.getResources().getString(R.string.notes_fert_medium_str)));    		    		
        		break;
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_fert_firmness_str)+": "+(context.getResources().getString(R.string.notes_fert_firm_str)));    		    		
        		break;
        		default:
        			break;
        	}  
    	}  

    	// Opening: 1 open, 2 medium, 3 closed.
    	if (opening > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (opening) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_fert_opening_str)+": "+(context.getResources().getString(R.string.notes_fert_open_str)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_fert_opening_str)+": "+(context.getResources().getString(R.string.notes_fert_medium_str)));    		    		
        		break;
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_fert_opening_str)+": "+(context.getResources().getString(R.string.notes_fert_closed_str)));    		    		
        		break;
        		default:
        			break;
        	}  
    	}  
    	
    	// Any positive value adds the same ovulated label with no level text after it.
    	if (ovulatedToday > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
			s.append(context.getResources().getString(R.string.notes_ovulated_str));    		    		
    	}      	
    	
    	// Pregnancy test and ovulation kit share the codes 1 positive and 2 negative.
    	if (pregnancyTest > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (pregnancyTest) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_pregtest_str)+": "+(context.getResources().getString(R.string.notes_fert_positive_str)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_pregtest_str)+": "+(context.getResources().getString(R.string.notes_fert_negative_str)));    		    		
        		break;
        		default:
        			break;
        	}  
    	}    
    	if (ovKit > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (ovKit) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_ovulkit_str)+": "+(context.getResources().getString(R.string.notes_fert_positive_str)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_ovulkit_str)+": "+(context.getResources().getString(R.string.notes_fert_negative_str)));    		    		
        		break;
        		default:
        			break;
        	}  
    	}
    	// Fertility kit: 1 low, 2 high, 3 peak, reusing the low and high strings from position.
    	if (fertKit > 0) {
			if (isFirst ) {
				isFirst = false;
			} else {
				s.append(", ");
			}
        	switch (fertKit) {
        	case 1:
        		s.append(context.getResources().getString(R.string.notes_fert_fertkit_str)+": "+(context.getResources().getString(R.string.notes_fert_low_str)));    		    		
        		break;        		
        	case 2:
        		s.append(context.getResources().getString(R.string.notes_fert_fertkit_str)+": "+(context.getResources().getString(R.string.notes_fert_high_str)));    		    		
        		break;
        	case 3:
        		s.append(context.getResources().getString(R.string.notes_fert_fertkit_str)+": "+(context.getResources().getString(R.string.notes_fert_peak_str)));    		    		
        		break;        		
        		default:
        			break;
        	}  
    	}     	

		// Notes go last and are set off by a blank line instead of a comma, and only when
		// something came before them; isFirst needs no update here because nothing follows.
		if (notes != null) {
			if (!isFirst) {
				s.append("\n\n");    		    		
			}
    		s.append(context.getResources().getString(R.string.summary_notes_str)+": "+notes);    		    		
    	}
       	
    	// Empty when nothing is recorded and periodType is outside 2-4.
    	return s.toString();
	}
	
	/**
	 * Looks up one level by numeric id; the case comments name the field each id reaches. Example:
	 * 107 returns cramps. Ids that are not listed, such as 112 or 999, return -1, which differs
	 * from the 0 that every level starts at.
	 */
	public int getValueByNID(int nid) {
		int val = -1;
		// Ids 101-131 reach symptom levels and 212-287 reach fertility codes; weight, temp, flow,
		// spotting, love, lovecnt, exercise, feelingTired, ovarianPain, waterRetension and the
		// moods have no id.
		switch(nid) {
		case 101: // acne
			val = getAcne();
			break;
		case 102: // appetite
			val = getAppetite();
			break;
		case 103: // backache
			val = getBackache();
			break;
		case 104: // bloating
			val = getBloating();
			break;
		case 105: // breasttenderness
			val = getBreastTenderness();
			break;
		case 106: // constipation
			val = getConstipation();
			break;
		case 107: // cramps
			val = getCramps();
			break;
		case 108: // cryingspells
			val = getCryingSpells();
			break;
		case 109: // diarrhea
			val = getDiarrhea();
			break;
		case 110: // fatigue
			val = getFatigue();
			break;
		case 111: // headaches
			val = getHeadaches();
			break;
		case 113: // moody
			val = getMoody();
			break;
		case 115: // tension
			val = getTension();
			break;
		case 116: // troublecon
			val = getTroubleConcentrating();
			break;
		case 117: // anxiety
			val = getAnxiety();
			break;
		case 118: // depression
			val = getDepression();
			break;
		case 119: // dizziness
			val = getDizziness();
			break;
		case 121: // foodcravings
			val = getFoodCravings();
			break;
		case 122: // irritability
			val = getIrritability();
			break;
		case 123: // migraine
			val = getMigraine();
			break;
		case 124: // nausea
			val = getNausea();
			break;
		case 126: // stress
			val = getStress();
			break;
		case 128: // weightgain
			val = getWeightGain();
			break;
		case 129: // hotflash
			val = getHotflash();
			break;
		case 130: // insomnia
			val = getInsomnia();
			break;
		case 131: // libido
			val = getLibido();
			break;
		case 212: // fert-ovulated
			val = getOvulatedToday();
			break;
		case 223: // fert-pregnancy
			val = getPregnancyTest();
			break;		
		case 234: // fert-cervicalfluid
			val = getCervicalFluid();
			break;
		case 245: // fert-position
			val = getPosition();
			break;
		case 256: // fert-firmness
			val = getFirmness();
			break;
		case 267: // fert-opening
			val = getOpening();
			break;			
		case 277: // fert-ovulationkit
			val = getOvKit();
			break;
		case 287: // fert-fertilitykit
			val = getFertKit();
			break;
		default:
			break;
		}
		return val;
	}
	

	/**
	 * Mirror of getValueByNID with the same set of ids. Each case calls the named setter, so the
	 * flag is recomputed; an unknown id changes nothing and skips the recompute, and val is stored
	 * without a range check.
	 */
	public void setValueByNID(int nid, int val) {
		switch(nid) {
		case 101: // acne
			setAcne(val);
			break;
		case 102: // appetite
			setAppetite(val);
			break;
		case 103: // backache
			setBackache(val);
			break;
		case 104: // bloating
			setBloating(val);
			break;
		case 105: // breasttenderness
			setBreastTenderness(val);
			break;
		case 106: // constipation
			setConstipation(val);
			break;
		case 107: // cramps
			setCramps(val);
			break;
		case 108: // cryingspells
			setCryingSpells(val);
			break;
		case 109: // diarrhea
			setDiarrhea(val);
			break;
		case 110: // fatigue
			setFatigue(val);
			break;
		case 111: // headaches
			setHeadaches(val);
			break;
		case 113: // moody
			setMoody(val);
			break;
		case 115: // tension
			setTension(val);
			break;
		case 116: // troublecon
			setTroubleConcentrating(val);
			break;
		case 117: // anxiety
			setAnxiety(val);
			break;
		case 118: // depression
			setDepression(val);
			break;
		case 119: // dizziness
			setDizziness(val);
			break;
		case 121: // foodcravings
			setFoodCravings(val);
			break;
		case 122: // irritability
			setIrritability(val);
			break;
		case 123: // migraine
			setMigraine(val);
			break;
		case 124: // nausea
			setNausea(val);
			break;
		case 126: // stress
			setStress(val);
			break;
		case 128: // weightgain
			setWeightGain(val);
			break;
		case 129: // hotflash
			setHotflash(val);
			break;
		case 130: // insomnia
			setInsomnia(val);
			break;
		case 131: // libido
			setLibido(val);
			break;		
		case 212: // fert-ovulated
			setOvulatedToday(val);
			break;			
		case 223: // fert-pregnancy
			setPregnancyTest(val);
			break;		
		case 234: // fert-cervicalfluid
			setCervicalFluid(val);
			break;
		case 245: // fert-position
			setPosition(val);
			break;
		case 256: // fert-firmness
			setFirmness(val);
			break;
		case 267: // fert-opening
			setOpening(val);
			break;			
		case 277: // fert-ovulationkit
			setOvKit(val);
			break;
		// 287 is the last id handled; a new id needs matching cases here and in getValueByNID so
		// reads and writes stay symmetric.
		case 287: // fert-fertilitykit
			setFertKit(val);
			break;
		default:
			break;
		}
	}	
}
