package pririmex.elbistab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One Kakao-style address (documents[].address, and documents[].road_address, of which only
 * address_name is read). KaKaoSearch also keeps its picks in this class and returns one as the
 * Serializable extra "kakaoAddress"; roadAddress is filled there only. x is the longitude and y
 * the latitude, in degrees as text. Every field starts as "".
 */
public class KakaoAddress implements Serializable
{
	@SerializedName("address_name")
	public String addressName = "";
	@SerializedName("region_1depth_name")
	public String region1DepthName = "";
	@SerializedName("region_2depth_name")
	public String region2DepthName = "";
	@SerializedName("region_3depth_name")
	public String region3DepthName = "";
	@SerializedName("region_3depth_h_name")
	public String region3DepthHName = "";
	@SerializedName("h_code")
	public String hCode = "";
	@SerializedName("b_code")
	public String bCode = "";
	@SerializedName("mountain_yn")
	public String mountainYn = "";
	@SerializedName("main_address_no")
	public String mainAddressNo = "";
	@SerializedName("sub_address_no")
	public String subAddressNo = "";
	@SerializedName("x")
	public String lon = "";
	@SerializedName("y")
	public String lat = "";

	public String roadAddress = "";
}
