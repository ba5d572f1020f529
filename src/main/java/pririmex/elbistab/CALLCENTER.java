/*
 * Plain holder for one call center's codes, names, fare amounts and related settings, all kept as
 * strings.
 */
package pririmex.elbistab;

public class CALLCENTER
{
    String ccCode;
    String ccName;
    String BasicAMT;
    String CallAMT;
    String CallGBN;
    String DDD;
    String CallbackNo;
    String BasicAMTDamas;//다마스 기본 요금
    String BasicAMTTruck;//트럭 기본 요금
    String receptionFlex;
    String receptionShortOrder;
    String cargoShareId;
    String cargoShareEncrypt;
    /**
     * Every field starts as "" rather than null, so a new instance can be read or shown before any
     * value is assigned.
     */
    public CALLCENTER()
    {
        ccCode = "";
        ccName = "";
        BasicAMT = "";
        CallAMT = "";
        CallGBN = "";
        DDD     = "";
        CallbackNo = "";
        BasicAMTDamas = "";
        BasicAMTTruck = "";
        receptionFlex = "";
        receptionShortOrder = "";
        cargoShareId = "";
        cargoShareEncrypt = "";
    }
}
