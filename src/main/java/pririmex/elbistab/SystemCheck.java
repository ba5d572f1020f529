package pririmex.elbistab;

/**
 * 시스템 점검 API(/api/Emergency) 응답. contentUrl 이 null 이 아니면 점검 페이지가 있다.
 */
public class SystemCheck
{
	public String contentUrl;
}
