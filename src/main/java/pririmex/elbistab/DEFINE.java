package pririmex.elbistab;

/**
 * 앱 전역 설정값
 */
public class DEFINE
{
	public static final boolean	ISDEFINE		= false;	// 미인증 단말: true 면 센타 문의 후 종료, false 면 SMS 인증 진행
	public static final boolean	autoLogin		= false;	// 아이디/비밀번호 길이 검사 생략
	public static final boolean	hasMessage		= true;		// 업데이트 시 UPDATENEWS 설정
	public static final String	UPDATEMESSAGE	= "엘비스탭 " + BuildConfig.VERSION_NAME + " 버전을 이용해 주셔서 감사합니다.";
	public static final String	SERVER_VERSION	= "1.73";	// 로그인 응답의 버전과 같아야 한다

	public static final String	SERVER_IP		= "203.0.113.10";	// 배차 서버
	public static final int		SERVER_PORT		= 11500;

	/**
	 * 시스템 속성 elbistab.host 가 있으면 그 호스트, 없으면 코드에 적힌 호스트
	 */
	static String host(String named)
	{
		String host = System.getProperty("elbistab.host");
		return (host != null && host.length() > 0) ? host : named;
	}
}
