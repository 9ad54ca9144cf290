/*
 * Describes one room line of an order: check-in and check-out times, the room's identity and type,
 * a room count and two amounts. The two money getters convert the stored value on every call and
 * never store the result. getRoomSum, by contrast, writes its default of 0 back into the field.
 */
package com.gartania.merchant.android.managesys.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.math.BigDecimal;

// 房间订单详情
public class RoomOrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	private DateInfo checkInTime;// 入住时间（年月日时分秒）
	@Expose
	private DateInfo checkOutTime;// 离开时间（年月日时分秒）
	@Expose
	private String itemMoney;// 总额
	@Expose
	private String orderId;// 订单id
	@Expose
	private String roomId;// 房间id(空房)
	@Expose
	private String roomName;// 房间名称
	@Expose
	private Integer roomSum;// 整体，几间房
	@Expose
	private Long roomType;// 房间类型：1联房，2联房中的包间，3包间
	@Expose
	private String unitPrice;// 单价

	public DateInfo getCheckInTime ( ) {
		return checkInTime;
	}

	public DateInfo getCheckOutTime ( ) {
		return checkOutTime;
	}

	// 金额以分存储，返回元
	public String getItemMoney ( ) {
		// Null, empty and the literal "0" short-circuit to "0". Any other text is divided by 100
		// exactly; that division always terminates, so divide needs no rounding mode. Examples:
		// "1250" gives "12.5" and "1" gives "0.01". Non-numeric text such as "abc" throws
		// NumberFormatException, which is caught and yields "0". Other spellings of zero, such as
		// "0.00", still go through the division.
		String s;
		try {
			s = itemMoney != null && !"".equals ( itemMoney ) && !"0".equals ( itemMoney )
					? new BigDecimal ( itemMoney ).divide ( new BigDecimal ( 100 ) ).toString ( ) : "0";
		} catch ( Exception e ) {
			e.printStackTrace ( );
			s = "0";
		}
		return s;
	}

	public String getOrderId ( ) {
		return orderId;
	}

	public String getRoomId ( ) {
		return roomId;
	}

	public String getRoomName ( ) {
		return roomName;
	}

	public Integer getRoomSum ( ) {
		// Stores 0 back into roomSum, so later reads and serialization see 0 rather than null.
		if ( roomSum == null ) {
			roomSum = 0;
		}
		return roomSum;
	}

	public Long getRoomType ( ) {
		return roomType;
	}

	// 金额以分存储，返回元
	public String getUnitPrice ( ) {
		// Uses the same conversion as getItemMoney, so both amounts come out in the same unit.
		String s;
		try {
			s = unitPrice != null && !"".equals ( unitPrice ) && !"0".equals ( unitPrice )
					? new BigDecimal ( unitPrice ).divide ( new BigDecimal ( 100 ) ).toString ( ) : "0";
		} catch ( Exception e ) {
			e.printStackTrace ( );
			s = "0";
		}
		return s;
	}

	public void setCheckInTime ( DateInfo checkInTime ) {
		this.checkInTime = checkInTime;
	}

	public void setCheckOutTime ( DateInfo checkOutTime ) {
		this.checkOutTime = checkOutTime;
	}

	public void setItemMoney ( String itemMoney ) {
		this.itemMoney = itemMoney;
	}

	public void setOrderId ( String orderId ) {
		this.orderId = orderId;
	}

	public void setRoomId ( String roomId ) {
		this.roomId = roomId;
	}

	public void setRoomName ( String roomName ) {
		this.roomName = roomName;
	}

	public void setRoomSum ( Integer roomSum ) {
		this.roomSum = roomSum;
	}

	public void setRoomType ( Long roomType ) {
		this.roomType = roomType;
	}

	public void setUnitPrice ( String unitPrice ) {
		this.unitPrice = unitPrice;
	}
}
