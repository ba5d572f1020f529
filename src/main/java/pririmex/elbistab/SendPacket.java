package pririmex.elbistab;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.Charset;

/**
 * One request to the dispatch server.
 *
 * Wire format (both directions, requests and replies alike):
 *   a 16-byte header of four big-endian ints
 *     [body length in bytes][TYPE][SUB_TYPE][ERROR]
 *   then the body = COMMAND as KSC5601 (EUC-KR) bytes.
 * Requests: TYPE is AddType's major (always 101), SUB_TYPE its sub type, ERROR 0.
 *   COMMAND = each AddString/AddInt field followed by "\u0018"; AddRowDelimiter appends "##\u0018".
 * Replies: TYPE 101 normal, 105 failure (message in the first field); ERROR 0 normally
 *   (101 forced update, 107 address-key invalid); SUB_TYPE = the request's sub type;
 *   COMMAND fields terminated by "\u0018", rows ended by "##\u0018".
 */
public class SendPacket implements Parcelable
{
	int		nType		= 0;
	int		nSubType	= 0;
	String	COMMAND		= "";
	byte[]	bPacket		= new byte[0];

	public SendPacket()
	{
	}

	public void AddType(int type, int subType)
	{
		nType		= type;
		nSubType	= subType;
	}

	public void AddString(String data)
	{
		COMMAND += data + "\u0018";
	}

	public void AddInt(int data)
	{
		AddString(String.valueOf(data));
	}

	public void AddRowDelimiter()
	{
		COMMAND += "##\u0018";
	}

	/**
	 * 헤더(길이, TYPE, SUB_TYPE, ERROR)와 본문을 만든다
	 */
	public void Commit()
	{
		int len = COMMAND.getBytes(Charset.forName("ksc5601")).length;

		bPacket = new byte[16 + len];
		Util.IntToByte(bPacket, 0, Util.htonl(len));
		Util.IntToByte(bPacket, 4, Util.htonl(nType));
		Util.IntToByte(bPacket, 8, Util.htonl(nSubType));
		Util.IntToByte(bPacket, 12, Util.htonl(0));
		Util.StringToByte(bPacket, 16, COMMAND);
	}

	public String GetCOMMAND()
	{
		return COMMAND;
	}

	byte[] GetPacket()
	{
		return bPacket;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(nType);
		dest.writeInt(nSubType);
		dest.writeString(COMMAND);
		dest.writeByteArray(bPacket);
	}

	public static final Parcelable.Creator<SendPacket> CREATOR = new Parcelable.Creator<SendPacket>()
	{
		@Override
		public SendPacket createFromParcel(Parcel in)
		{
			SendPacket sp = new SendPacket();
			sp.nType	= in.readInt();
			sp.nSubType	= in.readInt();
			sp.COMMAND	= in.readString();
			sp.bPacket	= in.createByteArray();
			return sp;
		}

		@Override
		public SendPacket[] newArray(int size)
		{
			return new SendPacket[size];
		}
	};
}
