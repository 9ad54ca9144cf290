/*
 * Shows the queue number just issued and how many guests are ahead, then prints a ticket for it.
 * onCreate runs initViews, then bindData (which fills the fields through readExtras), then
 * printTicket, since the ticket uses those fields. drawTicket renders a 384×384 bitmap and saves
 * it as "image.png". printTicket then either hands that file to a SuccessGetNumSaveBitmapTask
 * thread, or packs the bitmap into printer rows and writes them to AppConfig.printerSocket.
 */
package com.gartania.merchant.android.managesys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 取号成功界面
 *
 */
public class SuccessGetNumActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleView,welcomeText,queueInfoText;
	private Intent intent;
	private Button backButton;
	private String queueSeq,queueCount,merchantName,queueName;
	private Integer waitingCount;

	private void sendToPrinter(byte[] bytes){
		// A null buffer, which toPrinterBytes returns for a null bitmap, sends nothing. Write
		// errors are printed and not rethrown.
		if (bytes == null) {
			return;
		}
		try {
			AppConfig.printerSocket.getOutputStream().write(bytes);
			AppConfig.printerSocket.getOutputStream().flush();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private Bitmap drawTicket(String queueSeq){
		int TEMPW=384,TEMPH=384;
		Bitmap tempBitmap=Bitmap.createBitmap(TEMPW, TEMPH, Bitmap.Config.RGB_565);   
		Canvas tempCanvas=new Canvas(tempBitmap);   
		tempCanvas.drawColor(Color.WHITE);   
		Paint tempPaint=new Paint();   
		tempPaint.setColor(Color.BLACK);   
		tempPaint.setTextSize(30);   
		String temps=merchantName+" 欢迎您";
		// The x positions treat each character as about one text size wide. An 8-character welcome
		// at size 30 starts at 192 - 120 = 72. The large number starts at 250 - len*50, and the
		// footer is right-aligned at 384 - len*20.
		tempCanvas.drawText(temps, TEMPW/2-(temps.length()*30/2),32,tempPaint);
		tempCanvas.drawLine(0, 37, TEMPW,39, tempPaint);
		tempPaint.setTextSize(100);
		tempPaint.setTypeface(Typeface.DEFAULT_BOLD);
		temps = queueSeq;
		tempCanvas.drawText(temps, 250-(temps.length()*100/2),155,tempPaint);
		tempPaint.setTextSize(20);
		tempPaint.setTypeface(Typeface.DEFAULT);
		temps = "您是"+queueName+"第"+queueSeq+"号客人";
		tempCanvas.drawText(temps, TEMPW/2-(temps.length()*20/2), 195, tempPaint);
		tempCanvas.drawText("你前面还有"+waitingCount+"人", 0, 225, tempPaint);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nowD = new Date();
		temps = sdf.format(nowD);
		tempCanvas.drawText(temps, 0, 249, tempPaint);
		tempCanvas.drawLine(0, 253, TEMPW, 255, tempPaint);
		temps = "欢迎使用美味小食堂预约排队系统";
		tempCanvas.drawText(temps, TEMPW-(temps.length()*20),279, tempPaint);
		tempCanvas.save(Canvas.ALL_SAVE_FLAG);
		tempCanvas.restore();
		
		// Without mounted storage a toast is shown and null is returned, which printBitmap turns
		// into no output.
		if(MerchantUtils.isExternalStorageMounted()){
			MerchantUtils.saveBitmap("image.png", tempBitmap, 50);
		}else{
			MerchantUtils.showToast(this, getString(R.string.sdcard_bad));
			tempBitmap = null;
		}
		return tempBitmap;
	}
	
	/**
	 * 将位图转换为打印机点阵数据，每行前加指令头
	 */
	private byte[] toPrinterBytes(Bitmap mBitmap){
		byte mByte[]=null;
		if(mBitmap!=null){
			int TEMPW = mBitmap.getWidth();
			int TEMPH = mBitmap.getHeight();
			int []mPixel=new int[TEMPH*TEMPW];
			byte mBuffer[]=new byte[TEMPH*TEMPW];
			mBitmap.getPixels(mPixel, 0, TEMPW, 0, 0, TEMPW, TEMPH);
			binarize(mBuffer,mPixel,TEMPW,TEMPH);
			
			byte tByte[]=new byte[TEMPH*TEMPW/8];
			int m=0,length=0,temp=7;
			byte mT=0;
			// Packs 8 binarized pixels per byte, first pixel in the highest bit, so the pixels
			// 1,0,1,1,0,0,0,0 give 0xB0.
			while(length<TEMPW*TEMPH){
				mT+=mBuffer[length]<<temp;
				temp--;

				if(temp<0)temp=7;
				if(length%8==7){
					tByte[m]=mT;
					m++;
					mT=0;
				}
				length++;
			}
			if(temp!=7)tByte[m]=mT;
			
			// Height is padded with blank rows to the next multiple of 24, or by a full 24 rows
			// when it already is one, so 384 rows become 408.
			byte aByte[]=new byte[(24-TEMPH%24)*48];
			byte bByte[]=new byte[TEMPH*TEMPW/8+(24-TEMPH%24)*48];
			System.arraycopy(tByte, 0, bByte, 0, tByte.length);
			System.arraycopy(aByte, 0, bByte, tByte.length, aByte.length);
			
			// Each row becomes a 4-byte header followed by 48 pixel bytes. The values 48 and 52
			// equal TEMPW/8 and TEMPW/8 + 4 for the 384-wide ticket, giving 52 × 408 = 21216 bytes
			// in all.
			mByte=new byte[(TEMPW/8+4)*(TEMPH+24-TEMPH%24)];
			byte[] nul = {0x1f,0x10,(byte)(TEMPW/8),0};
			for(int nn=0;nn<TEMPH+24-TEMPH%24;nn++){
				System.arraycopy(nul, 0, mByte, nn*52, nul.length);
				System.arraycopy(bByte, nn*48, mByte, nn*52+nul.length, 48);
			}
		}
		return mByte;
	}

	private void printTicket() {
		// In state 3 the saved file is printed and drawTicket's return value goes unused.
		// Otherwise the bitmap is written only while the socket exists and is marked connected.
		if (sharedLoader != null && sharedLoader.getState() == 3) {
			drawTicket(queueSeq);
			printSavedTicket();
		} else {
			if (AppConfig.printerSocket != null
					&& AppConfig.socketConnected) {
				printBitmap(drawTicket(queueSeq));
			}
		}
	}
	private void readExtras() {
		try {
			intent = getIntent();
			queueName = intent.getStringExtra("queueName");
			merchantName = intent.getStringExtra("merchantName");
			queueSeq = intent.getStringExtra("queueSeq");
			queueCount = intent.getStringExtra("queueCount");
			// The people ahead are the queue count minus the caller, so "5" gives 4. A missing or
			// non-numeric count leaves waitingCount null, while the names read before it stay set.
			waitingCount = Integer.valueOf(queueCount);
			waitingCount = waitingCount - 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void printSavedTicket() {
		if (sharedLoader != null && sharedLoader.getState() == 3) {
			// This reads back the file drawTicket saved under the same name.
			Bitmap temp = BitmapFactory.decodeFile(AppConfig.imagePath+"image.png");
			if(temp != null){
				Thread t = new Thread(new SuccessGetNumSaveBitmapTask(this, temp));
				t.start();
			}
		} else {
			Toast.makeText(this, R.string.print_again, Toast.LENGTH_SHORT).show();
		}
	}

	public void printBitmap(Bitmap mBitmap){
		sendToPrinter(toPrinterBytes(mBitmap));
	}
	
	/**
	 * 将像素转换为黑白点，1为打印，0为不打印
	 */
	public void binarize(byte outputByte[],int inputPixel[],int width, int height) {
		int gray;
		// Each gray value is clamped to 0..255. The byte cast turns 128..255 negative, so only
		// gray values 1..127 give 1 (a printed dot).
		int length = height * (width);
		for (int i = 0; i < length; i++)
		{
			gray = (((0xFF000000 & inputPixel[i]) >> 24) * 66
					+ ((0x00FF0000 & inputPixel[i]) >> 16) * 129
					+ ((0x0000FF00 & inputPixel[i]) >> 8) * 25 + 128 >> 8) + 16;
			
			if (gray < 0)
		       {
				gray = 0;
			}
			else if (gray > 255)
			{
				gray = 255;
			}
			outputByte[i] = (byte)gray > 0? (byte) 1: (byte) 0;
		}
	}
	/**
	 * 初始化控件
	 */
	protected void initViews() {
		MerchantUtils.logDebug(this.getClass(), "initView");
		titleView = (TextView) findViewById(R.id.titleview);
		welcomeText = (TextView) findViewById(R.id.welcomeText);
		queueInfoText = (TextView) findViewById(R.id.queueInfoText);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
	}

	/**
	 * 设置相关按钮的值
	 */
	@Override
	protected void bindData() {
		MerchantUtils.logDebug(this.getClass(), "initValue");
		readExtras();
		titleView.setText(merchantName);
		welcomeText.setText(R.string.welcome_all);
		queueInfoText.setText(getResources().getString(R.string.you_are)+queueSeq+"，"+getResources().getString(R.string.you_before)+waitingCount+"人");
		backButton.setText(R.string.return_text);
	}

	@Override
	public void onClick(View v) {
		MerchantUtils.logDebug(this.getClass(), "onClick");
		switch (v.getId()) {
		case R.id.backButton: //返回得到号码页面
			finish();
			break;
		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_get_num);
		initViews();
		bindData();
		printTicket();
	}

	@Override
	protected void onDestroy() {
		if (intent != null)
			intent = null;
		super.onDestroy();
	}


}
