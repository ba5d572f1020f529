package pririmex.elbistab;

/**
 * 한글 입력을 두벌식 자판의 영문 키로 바꾼다 (예: "ㅁㅠㅊ" -> "abc", "한" -> "gks").
 * 완성형 글자는 초성/중성/종성으로 나누고, 한글이 아닌 글자는 그대로 둔다.
 */
public class HangulToEnglish
{
	// 초성 19자
	private static final String[] CHO = { "r", "R", "s", "e", "E", "f", "a", "q", "Q", "t", "T", "d", "w", "W", "c", "z", "x", "v", "g" };
	// 중성 21자
	private static final String[] JUNG = { "k", "o", "i", "O", "j", "p", "u", "P", "h", "hk", "ho", "hl", "y", "n", "nj", "np", "nl", "b", "m", "ml", "l" };
	// 종성 28자 (0 은 없음)
	private static final String[] JONG = { "", "r", "R", "rt", "s", "sw", "sg", "e", "f", "fr", "fa", "fq", "ft", "fx", "fv", "fg", "a", "q", "qt", "t", "T", "d", "w", "c", "z", "x", "v", "g" };
	// 호환 자모 ㄱ(0x3131) ~ ㅣ(0x3163)
	private static final String[] JAMO = { "r", "R", "rt", "s", "sw", "sg", "e", "E", "f", "fr", "fa", "fq", "ft", "fx", "fv", "fg", "a", "q", "Q", "qt", "t", "T", "d", "w", "W", "c", "z", "x", "v", "g",
			"k", "o", "i", "O", "j", "p", "u", "P", "h", "hk", "ho", "hl", "y", "n", "nj", "np", "nl", "b", "m", "ml", "l" };

	public static String split(String str)
	{
		StringBuilder sb = new StringBuilder();

		for(int i = 0; i < str.length(); i++)
		{
			char ch = str.charAt(i);

			if(ch >= 0xAC00 && ch <= 0xD7A3)
			{
				int code = ch - 0xAC00;
				sb.append(CHO[code / 588]).append(JUNG[(code % 588) / 28]).append(JONG[code % 28]);
			}
			else if(ch >= 0x3131 && ch <= 0x3163)
			{
				sb.append(JAMO[ch - 0x3131]);
			}
			else
			{
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
