/*
 * Defines integer ids for note kinds, with first and last bounds for three bands: symptoms 101 to
 * 131, fertility 201 to 287 and general 301 to 367. The individual ids share these numbers, so
 * several coincide with a band bound. NID_ACNE and NID_LIBIDIO sit on the symptom bounds, NID_TEMP
 * and NID_FERTKIT on the fertility bounds, and NID_SPOTTING and NID_CUST_R on the general bounds.
 */
package com.zendavan.iperiodfree;

public class NotesParams {
	// --- Notes rows ---
	public static final int FIRST_SYMPTOM_NID 	= 101;
	public static final int LAST_SYMPTOM_NID 	= 131;
	public static final int FIRST_FERTILITY_NID	= 201;
	public static final int LAST_FERTILITY_NID	= 287;
	public static final int FIRST_GENERAL_NID		= 301;
	public static final int LAST_GENERAL_NID		= 367;

	/**
	 * Same value as FIRST_GENERAL_NID.
	 */
	public static final int NID_SPOTTING			= 301;

	//Symptoms
	public static final int NID_ACNE				= 101;
	public static final int NID_APPETITE			= 102;
	public static final int NID_BACKACHE			= 103;
	public static final int NID_BLOATING			= 104;
	public static final int NID_BREASTTENDER		= 105;
	public static final int NID_CONSTIPATION		= 106;
	public static final int NID_CRAMPS			= 107;
	public static final int NID_CRYINGSPELLS		= 108;
	public static final int NID_DIARRHEA			= 109;
	public static final int NID_FATIGUE			= 110;
	public static final int NID_HEADACHES			= 111;
	public static final int NID_JOINTPAIN			= 112;
	public static final int NID_MOODY				= 113;
	public static final int NID_MUSCLEPAIN		= 114;
	public static final int NID_TENSION			= 115;
	public static final int NID_TROUBLECONCENTRATING	= 116;
	public static final int NID_ANXIETY			= 117;
	public static final int NID_DEPRESSION		= 118;
	public static final int NID_DIZZINESS			= 119;
	/**
	 * 120 and 125 fall inside the symptom band but have no constant here.
	 */
	public static final int NID_FOODCRAVINGS		= 121;
	public static final int NID_IRRITABILIITY		= 122;
	public static final int NID_MIGRAINE			= 123;
	public static final int NID_NAUSEA			= 124;
	public static final int NID_STRESS			= 126;
	public static final int NID_WATERRETENSION	= 127;
	public static final int NID_WEIGHTGAIN		= 128;
	public static final int NID_HOTFLASHES		= 129;
	public static final int NID_INSOMNIA			= 130;
	public static final int NID_LIBIDIO			= 131;

	// General
	public static final int NID_WEIGHT			= 323;
	public static final int NID_EXERCISE			= 324;
	public static final int NID_LOVE				= 312;
	/**
	 * 401 lies above every band, so a check against the bounds above will not count NID_MOOD as
	 * general.
	 */
	public static final int NID_MOOD				= 401;

	//Fertility
	public static final int NID_TEMP				= 201;
	public static final int NID_OVKIT				= 277;
	public static final int NID_FERTKIT			= 287;
	
	public static final int NID_BBTCERVICALFLUID	= 234;
	public static final int NID_BBTFIRMNESS		= 256;
	public static final int NID_BBTOPENING		= 267;
	public static final int NID_BBTOVULATEDTODAY	= 212;
	public static final int NID_BBTPREGNANCY		= 223;
	public static final int NID_BBTPOSITION		= 245;
	
	/**
	 * NID_NOTE and NID_FLOW, like NID_MOOD, sit outside all three bands.
	 */
	public static final int NID_NOTE				= 411;
	public static final int NID_FLOW				= 412;
	
	public static final int NID_CUST_R			= 367;
	public static final int NID_CUST_Y			= 356;
	public static final int NID_CUST_G			= 334;
	public static final int NID_CUST_B			= 345;
}
