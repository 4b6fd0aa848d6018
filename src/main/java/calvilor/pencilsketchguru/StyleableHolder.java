/*
 * Holds only constant data: twenty-five int arrays, attrsGroup01 to attrsGroup25, as public static
 * fields of the nested Styleable class, with no methods or logic. Within every array the entries
 * ascend numerically, and several values recur across groups.
 */
package calvilor.pencilsketchguru;

public final class StyleableHolder{
		
	
	/**
	 * A static nested class, so the arrays are reached without any StyleableHolder instance.
	 */
	public static final class Styleable {
		
		/**
		 * final fixes only the array reference; the elements stay writable through this public
		 * field, and any change would be seen by every reader. The nineteen entries here are
		 * consecutive.
		 */
		public static final int[] attrsGroup01={
			0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
			0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048,
			0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c,
			0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050,
			0x7f010051, 0x7f010052, 0x7f010053
		};
		
		public static final int[] attrsGroup02={
			0x010100b3
		};
		
		public static final int[] attrsGroup03={
			0x7f010020, 0x7f010021, 0x7f010022
		};
		
		public static final int[] attrsGroup04={
			0x0101013f
		};
		
		/**
		 * Empty, so a reader gets length 0 and must not index it.
		 */
		public static final int[] attrsGroup05={};
		
		/**
		 * Every entry here also appears in attrsGroup01.
		 */
		public static final int[] attrsGroup06={
			0x7f010042, 0x7f010046, 0x7f010047, 0x7f01004b, 0x7f01004d
		};
		
		public static final int[] attrsGroup07={
			0x7f010086, 0x7f010087
		};
		
		public static final int[] attrsGroup08={
			0x7f010000, 0x7f010001, 0x7f010002
		};
		
		/**
		 * 0x010100d4 appears here and also in attrsGroup11, attrsGroup20 and attrsGroup21.
		 */
		public static final int[] attrsGroup09={
			0x010100c4, 0x010100d4, 0x7f010090, 0x7f010092,
			0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097,
			0x7f010098
		};
		
		public static final int[] attrsGroup10={
			0x7f010089
		};
		
		public static final int[] attrsGroup11={
			0x010100d4, 0x7f010090, 0x7f010091, 0x7f010092,
			0x7f010093, 0x7f010099, 0x7f01009a
		};
		
		public static final int[] attrsGroup12={
			0x7f01004a, 0x7f010071, 0x7f010072
		};
		
		/**
		 * attrsGroup08, this group, attrsGroup24, attrsGroup25 and attrsGroup03 together cover
		 * 0x7f010000 to 0x7f010022 with no gaps or overlaps.
		 */
		public static final int[] attrsGroup13={
			0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
			0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
			0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
			0x7f01000f, 0x7f010010
		};
		
		public static final int[] attrsGroup14={
			0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
			0x010101df, 0x010101e0
		};
		
		public static final int[] attrsGroup15={
			0x01010002, 0x0101000e, 0x010100d0, 0x01010106,
			0x01010194, 0x010101de, 0x010101df, 0x010101e1,
			0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
			0x0101026f, 0x7f010069, 0x7f01006a, 0x7f01006b,
			0x7f01006c
		};
		
		public static final int[] attrsGroup16={
			0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e,
			0x0101012f, 0x01010130, 0x01010131, 0x01010435
		};
		
		public static final int[] attrsGroup17={
			0x0101011f, 0x01010220, 0x01010264, 0x7f010076,
			0x7f010077
		};
		
		public static final int[] attrsGroup18={
			0x010100af, 0x01010175, 0x01010176, 0x01010262,
			0x010102ac, 0x010102ad, 0x7f01006d, 0x7f01006e,
			0x7f01006f, 0x7f010070
		};
		
		public static final int[] attrsGroup19={
			0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066,
			0x7f010067, 0x7f010068
		};
		
		/**
		 * 0x7f010091 also appears in attrsGroup11 and attrsGroup21.
		 */
		public static final int[] attrsGroup20={
			0x01010095, 0x01010098, 0x010100d4, 0x7f010091,
			0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e,
			0x7f01009f, 0x7f0100a0, 0x7f0100a1, 0x7f0100a2,
			0x7f0100a3, 0x7f0100a4, 0x7f0100a5
		};
		
		public static final int[] attrsGroup21={
			0x010100d4, 0x7f010091, 0x7f0100a6, 0x7f0100a7,
			0x7f0100a8
		};
		
		public static final int[] attrsGroup22={
			0x010100da, 0x7f010054, 0x7f010055
		};
		
		public static final int[] attrsGroup23={
			0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d,
			0x7f01008e, 0x7f01008f
		};
		
		public static final int[] attrsGroup24={
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
		};
		
		public static final int[] attrsGroup25={
			0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
			0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
			0x7f01001d, 0x7f01001e, 0x7f01001f
		};
		
		
	}
}
