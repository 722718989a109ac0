package csl.tools;

public class CSLTools {

	/**
	 * The values equal the ASCII codes of the keys, so 'A' is 65, 'Z' is 90, space is 32 and
	 * backspace is 8.
	 */
	public static int A_KEY_CODE = 65;

	public static int B_KEY_CODE = 66;

	public static int C_KEY_CODE = 67;

	public static int D_KEY_CODE = 68;

	public static int E_KEY_CODE = 69;

	public static int F_KEY_CODE = 70;

	public static int G_KEY_CODE = 71;

	public static int H_KEY_CODE = 72;

	public static int I_KEY_CODE = 73;

	public static int J_KEY_CODE = 74;

	public static int K_KEY_CODE = 75;

	public static int L_KEY_CODE = 76;

	public static int M_KEY_CODE = 77;

	public static int N_KEY_CODE = 78;

	public static int O_KEY_CODE = 79;

	public static int P_KEY_CODE = 80;

	public static int Q_KEY_CODE = 81;

	public static int R_KEY_CODE = 82;

	public static int S_KEY_CODE = 83;

	public static int T_KEY_CODE = 84;

	public static int U_KEY_CODE = 85;

	public static int V_KEY_CODE = 86;

	public static int W_KEY_CODE = 87;

	public static int X_KEY_CODE = 88;

	public static int Y_KEY_CODE = 89;

	public static int Z_KEY_CODE = 90;

	public static int DEL_KEY_CODE = 127;

	public static int BKSP_KEY_CODE = 8;

	public static int SPACE_KEY_CODE = 32;

	public static int ESC_KEY_CODE = 27;

	public static int TAB_KEY_CODE = 9;


	/**
	 * returns the free memory in the JVM in human readable form. (IE. 24M 444K 567).
	 * you should run GC yourself (prior to calling this method)
	 * This memory refer to the JVM and not to the system itself
	 * @return free memory left in the JVM
	 */
	public static String freeMem()
	{
		// For example, 25,650,231 bytes free gives 0 gig, 24 mb, 473 kb and 55 b, so the result is
		// "24M 473K 55".
		long free = Runtime.getRuntime().freeMemory();
		long gig = free / (1024L * 1024L * 1024L);
		long mb = (free - (1024L * 1024L * 1024L * gig))	 / (1024L * 1024L);
		long kb = (free - gig * 1024L * 1024L * 1024L - mb * 1024L * 1024L) / 1024L;
		long b = free - gig * 1024L * 1024L * 1024L - mb * 1024L * 1024L - kb * 1024L;
		// G is dropped when zero. M is dropped only when both G and M are zero. K and bytes always
		// print, so no free memory gives "0K 0".
		return (gig == 0 ? "" : gig + "G ") +  (mb == 0 && gig == 0 ? "" : (mb + "M ") ) + kb + "K " + b;

	}
	

}
