package pririmex.elbistab;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reply from the dispatch server (wire format: see SendPacket). Built by SocketService from
 * the header's TYPE, SUB_TYPE and ERROR and the decoded body.
 */
public class RecvPacket implements Parcelable
{
	public int		TYPE		= 0;
	public int		SUB_TYPE	= 0;
	public int		ERROR		= 0;
	public String	COMMAND		= "";

	public RecvPacket(int type, int subType, int error, String command)
	{
		TYPE		= type;
		SUB_TYPE	= subType;
		ERROR		= error;
		COMMAND		= command;
	}

	/**
	 * 메시지 표시용 (필드 구분자를 줄바꿈으로)
	 */
	public String GetRecvPacketMsg()
	{
		return COMMAND.replace("##\u0018", "").replace("\u0018", "\n").trim();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(TYPE);
		dest.writeInt(SUB_TYPE);
		dest.writeInt(ERROR);
		dest.writeString(COMMAND);
	}

	public static final Parcelable.Creator<RecvPacket> CREATOR = new Parcelable.Creator<RecvPacket>()
	{
		@Override
		public RecvPacket createFromParcel(Parcel in)
		{
			return new RecvPacket(in.readInt(), in.readInt(), in.readInt(), in.readString());
		}

		@Override
		public RecvPacket[] newArray(int size)
		{
			return new RecvPacket[size];
		}
	};
}
