import java.io.File;

import processing.core.PApplet;
import processing.core.PImage;
import processing.serial.Serial;

public class ColorMotionV2 extends PApplet {

	int CmdByte = 0;
	int DataByte1 = 0;
	int DataByte2 = 0;
	int temp = 0;
	int ByteCounter = 0;

	String DevStatus = "Unconnected";
	String DeviceName = "Unconnected";
	String DeviceFirmware = "Firmware Unknown";

	int HardwareID = 0;
	int FirmwareV = 0;
	int FirmwareRev = 0;  //Firmware revision X.a
	int DeviceMaxPerChan = 16;  //Max leds per chan
	int DeviceMaxFrames = 64;  //Max total frames
	int DeviceWORDsize = 32;  //Packet size
	int DeviceDemoFrames = 0;  //Frame length for LED config demo mode
	int DeviceArraySize = 48;
	boolean MultiSupportFlag = false;
	
	int LEDTotal = 32;  //Total number of LED's
	int LEDChanTotal = 24;  //Total LED Channels - read from the hardware config
	int DelayCounter = 0;  //Counter for loading bar on serial upload

	int PacketSize = 0; //Total number of frames to upload
	int FileBrowserAction = 0; //Controls what happens when a file is selected. 1: Load LED shape, 2: Save user configs, 3: Load user configs
	String[] FWR = {"a","b","c","d","e","f","g","h","i"};
	int[][][] GreyScaleStorage = new int[8][128][300];  //Storage for grayscale values of each frame
	int[][][] GreyScaleHold = new int[8][128][300];  //Staged grayscale values with the color offset applied
	int[][] ExtraStorage = new int[8][300];  //Extra data block sent with the settings
	int GUIMenuIndex = 0;
	int SelectedUser = 0;
	int ConfigShape = 1;
	int[][] OffsetColors = new int[8][16]; //Stores static color used by the offset system
	int[] SlideBuild = new int[256];  //Used to create the temporary animation transition list
	int[] LinkerMap;
	int[][] MultiLinkerMap;
	int[][] MultiCounter;
	int LoadingBarDiv;
	int UploadCounter;
	String SelectedLocation;
	boolean LiveModeSent;
	boolean RequestSent;
	boolean UploadingFlag;
	boolean UploadRequestSent;
	boolean SettingsRequestSent;
	boolean DemoRequestSent;
	boolean COMselected;
	boolean AutoConnect;
	boolean DotCorrectionRequestSent;
	boolean DotCorrectionEnabled;

	Serial myPort;  
	SliderBar[] ConfigSliders;
	SliderBar[] SpeedSliders;
	SliderBar[] ColorSlider;
	SliderBar[] DotCorrection;
	PatternFrames[][] SettingFrames;
	UserSettingsObj[] UserSettings;
	GUIMenu[] GUIMenus;
	PImage LoadingBox;

	/**
	 * Reverses slider order within each group of 16: byte 0 is slider 15 and byte 16 is slider 31.
	 * Only the first 48 entries are filled, and only LEDChanTotal bytes are written.
	 */
	public void SendDotCorrection() {
	for (int x=0;x!=96;x++) {
	if (x < 16) {SlideBuild[x] = DotCorrection[15-x].Value;}
	if (x > 15 && x < 32) {SlideBuild[x] = DotCorrection[31-(x-16)].Value;}
	if (x > 31 && x < 48) {SlideBuild[x] = DotCorrection[47-(x-32)].Value;}
	}
	for (int x=0;x!=LEDChanTotal;x++) {
	myPort.write(SlideBuild[x]);
	}
	UploadingFlag = false;

	Refresh();
	}

	public void SendDemo() {

	LoadingBarDiv = 23;

	myPort.write(SpeedSliders[SelectedUser].Value);
	SendDelay();
	myPort.write(UserSettings[SelectedUser].FrameLength-1);
	SendDelay();
	if (UserSettings[SelectedUser].FadeFlash == true) {
		myPort.write(1);  //Fade
	} 
	else {
		myPort.write(2);  //Flash
	}
	SendDelay();
	myPort.write(UserSettings[SelectedUser].ForwardReverse);

	SendDelay();

	for (int x=0;x!=DeviceArraySize;x++) {
		SendDelay();
		if (UserSettings[SelectedUser].FadeFlash == false) {
			myPort.write(0);
		} 
		else {
			myPort.write(GreyScaleStorage[SelectedUser][0][x]);  //Send first grey scale frame
		}
	}

	//Extra Data Block
	for (int x=0;x!=DeviceArraySize;x++) {
		SendDelay();
		myPort.write(ExtraStorage[SelectedUser][x]);
	}

	// Reset to neutral first, so frames past FrameLength send 127.
	int y = 0;
	for (int x=0;x!=256;x++) {
		SlideBuild[x] = 127;
	}
	for (int z=0;z!=UserSettings[SelectedUser].FrameLength;z++) {
		if (SettingFrames[SelectedUser][z].SlideUpDown == 1) {
			SlideBuild[y] = 127-SettingFrames[SelectedUser][z].SlideValue;
		} 
		else if (SettingFrames[SelectedUser][z].SlideUpDown == 2) {
			SlideBuild[y] = 127 + SettingFrames[SelectedUser][z].SlideValue;
		}
		else {
			SlideBuild[y] = 127;
		}
		y ++;
	}

	// At least 64 transition bytes are sent, even when the device reports fewer demo frames.
	if (DeviceDemoFrames < 64) {
		temp = 64;
	} 
	else {
		temp = DeviceDemoFrames;
	}

	for (int x=0;x!=temp;x++) {  //Send Transition Data
		SendDelay();
		myPort.write(SlideBuild[x]);
	}

	for(int x=0;x!=28;x++) {  //Pad with zeros
		SendDelay();
		myPort.write(0);
	}

	//Stage grayscale animation data
	for (int x=0;x!=UserSettings[SelectedUser].FrameLength;x++) {
		for (int q=0;q!=LEDChanTotal;q++) {
			GreyScaleHold[SelectedUser][x][q] = GreyScaleStorage[SelectedUser][x][q];
		}
	}    

	// Channels cycle red, green, blue by q%3, and each is replaced by the frame's offset colour
	// component. OffsetColors holds 16 colours per user, so FrameLength must be 16 or less while
	// the offset is enabled.
	if (UserSettings[SelectedUser].OffsetEnable == true) { //Apply color offset
		for (int x=0;x!=UserSettings[SelectedUser].FrameLength;x++) {
			for(int q=0;q!=LEDChanTotal;q++) {
				switch(q%3) {
				case 0:
					GreyScaleHold[SelectedUser][x][q] = (int)red(OffsetColors[SelectedUser][x]);
					break;
				case 1:
					GreyScaleHold[SelectedUser][x][q] = (int)green(OffsetColors[SelectedUser][x]);
					break;
				case 2:
					GreyScaleHold[SelectedUser][x][q] = (int)blue(OffsetColors[SelectedUser][x]);
					break;
				}
			}
		}
	}

	int z=0;
	for (int x=0;x!=UserSettings[SelectedUser].FrameLength;x++) {//Send animation data
		for (int q=0;q!=LEDChanTotal;q++) {
			z++;
			myPort.write(GreyScaleHold[SelectedUser][x][q]);
			SendDelay();
		}
	}

	// Pads to DeviceDemoFrames x LEDChanTotal, plus 200. Example: 64 x 24 = 1536, with 10 frames
	// sent (240 bytes) that gives 1536 - 240 + 200 = 1496 zeros. StartDemoUpload keeps FrameLength
	// at or below DeviceDemoFrames so the count stays non-negative.
	for(int x=0;x!=((DeviceDemoFrames*LEDChanTotal)-z)+200;x++) {  //Pad the remaining space with zeros
		myPort.write(0);
		SendDelay();
	}

	UploadingFlag=false;
	Refresh();
	}

	public void SendFrameData() {

	DelayCounter = 0;

	for (int y=0;y!=8;y++) {//Stage Data
		for(int x=0;x!=UserSettings[y].FrameLength;x++) {  //Animation Data
			for(int q=0;q!=LEDChanTotal;q++) {
				GreyScaleHold[y][x][q] = GreyScaleStorage[y][x][q];
			}
		}
	}
	for(int z=0;z!=8;z++) {
		if (UserSettings[z].OffsetEnable == true) { //Apply color offset
			for (int x=0;x!=UserSettings[z].FrameLength;x++) {
				for(int q=0;q!=(LEDChanTotal);q++) {
					switch(q%3) {
					case 0:
						GreyScaleHold[z][x][q] = (int)red(OffsetColors[z][x]);
						break;
					case 1:
						GreyScaleHold[z][x][q] = (int)green(OffsetColors[z][x]);
						break;
					case 2:
						GreyScaleHold[z][x][q] = (int)blue(OffsetColors[z][x]);
						break;
					}
					SendDelay();
				}
			}
		}
	}

	for (int y=0;y!=8;y++) {//Send animation data
		for(int x=0;x!=UserSettings[y].FrameLength;x++) {  //Animation Data
			for(int q=0;q!=LEDChanTotal;q++) {
				myPort.write(GreyScaleHold[y][x][q]);
				SendDelay();
			}
		}
	}

	// Turns the remainder from StartDataUpload into a filler count. A remainder of 16 gives 48
	// filler bytes with values 0..47. This overwrites DataByte2, so StartDataUpload must run again
	// before the next call.
	DataByte2 = 64-DataByte2;
	for(int x=0;x!=DataByte2;x++) {  //Fill up the last block
		myPort.write(x);
		SendDelay();
	}

	UploadingFlag = false;
	Refresh();

	}

	public void SendSettings() {

	DelayCounter = 0;
	LoadingBarDiv = 24; 
	ByteCounter = 0;
	
	for (int x=0;x!=4;x++) {
		for (int z=0;z!=12;z++) {
			SendDelay();
			myPort.write(MultiLinkerMap[x][z]);
		}
	}

	for (int x=0;x!=4;x++) {
		for (int z=0;z!=12;z++) {
			SendDelay();
			myPort.write(MultiCounter[x][z]);
		}
	}

	for (int x=0;x!=32;x++) {
		SendDelay();
		myPort.write(0);
	}
	
	int s = 0;

	for (int x=0;x!=8;x++) { // Linker map
		SendDelay();
		myPort.write(LinkerMap[x]);
	}

	for(int x=0;x!=8;x++) { // User Speeds
		SendDelay();
		myPort.write(SpeedSliders[x].Value);
	}

	for (int x=0;x!=8;x++) { //Frame Length
		SendDelay();
		myPort.write(UserSettings[x].FrameLength-1); //Sent as length - 1
	}

	for(int x=0;x!=8;x++) {
		SendDelay();
		if (UserSettings[x].FadeFlash == true) {
			myPort.write(1);
		}
		else {
			myPort.write(2);
		}
	}

	// Start offsets are running sums of the earlier users' frame lengths, also stored in MapStart.
	// Example: lengths 4 and 6 give 0, 4, 10. Each is written as one byte, so the sum must stay
	// within 0..255.
	for(int x=0;x!=8;x++) {
		SendDelay();
		if (x==0) {
			myPort.write(0);
		}
		else {
			s += UserSettings[x-1].FrameLength;
			UserSettings[x].MapStart = s; 
			myPort.write(s);
		}
	}

	for (int x=0;x!=8;x++) {
		SendDelay();
		myPort.write(UserSettings[x].ForwardReverse);
	}

	for(int x=0;x!=8;x++) {  //Send Grey Scale Data
		for (int y=0;y!=DeviceArraySize;y++) {  //Transfer Array
			SendDelay();
			if (UserSettings[x].FadeFlash == false) {
				myPort.write(0);
			} 
			else {
				myPort.write(GreyScaleStorage[x][0][y]);  //Send first grey scale frame
			}
		}
	}

	//Extra Data Block
	for(int x=0;x!=8;x++) {
		for (int y=0;y!=DeviceArraySize;y++) {
			SendDelay();
			myPort.write(ExtraStorage[x][y]);
		}
	}

	// Transition byte per frame: 127 is neutral, mode 1 subtracts SlideValue and mode 2 adds it.
	// Example: SlideValue 20 gives 107 or 147. The sum of all frame lengths must stay at or below
	// 256, the size of SlideBuild.
	int y = 0;
	for (int x=0;x!=8;x++) {  //Build Array to Store Transition Data
		for (int z=0;z!=UserSettings[x].FrameLength;z++) {
			if (SettingFrames[x][z].SlideUpDown == 1) {
				SlideBuild[y] = 127-SettingFrames[x][z].SlideValue;
			} 
			else if (SettingFrames[x][z].SlideUpDown == 2) {
				SlideBuild[y] = 127 + SettingFrames[x][z].SlideValue;
			}
			else {
				SlideBuild[y] = 127;
			}
			y ++;
		}
	}

	// All 256 entries are sent. Entries past the last frame keep whatever earlier builds left
	// there.
	for (int x=0;x!=256;x++) {
		SendDelay();
		myPort.write(SlideBuild[x]);
	}

	int z=0;
	SendDelay();

	// LinkerMap entries of 255 are unlinked. The count is sent minus one.
	for(int x=0;x!=8;x++) {
		if (LinkerMap[x] != 255) {
			z++;
		}
	}
	myPort.write(z-1);
	
	for(int x=0;x!=15;x++) {
		SendDelay();
		myPort.write(x);
	}

	// A settings upload always continues with the frame data upload.
	delay(10);
	StartDataUpload();
	}

	/**
	 * Called after each byte written. Every DeviceWORDsize calls it pauses 20 ms and widens the
	 * progress bar by one step. Each step is 280 px divided by the estimated packet count.
	 * Example: 10 frames, 24 channels, WORDsize 32 gives 240/32 = 7 (integer division), plus
	 * LoadingBarDiv 24 = 31, so about 9 px per packet.
	 */
	public void SendDelay() {

	DelayCounter ++;
	if (DelayCounter >= DeviceWORDsize) {
		DelayCounter = 0;
		delay(20);
		image(LoadingBox,350,300);
		UploadCounter ++;
		Float ProgressBarSize = 280.0F/(floor((PacketSize*LEDChanTotal)/DeviceWORDsize)+LoadingBarDiv);            
		noStroke();
		fill(0);
		rect(370,340,ProgressBarSize*UploadCounter,19);
	}
	}

	public void Send8Chan() {

	DelayCounter = 0;
	LoadingBarDiv = 35;    // Estimate of how many packets will be sent, used in the progress bar calculation    
	UploadingFlag = true;

	int s = 0;
	int z = 0;

	for(int x=0;x!=8;x++) {
		if (LinkerMap[x] != 255) {
			z++;
		}
	}

	// Header: 8 linker bytes, the linked-user count, then 23 zeros, 32 bytes in all.
	for (int x=0;x!=8;x++) { // Linker map
		myPort.write(LinkerMap[x]);
	}

	myPort.write(z);

	for (int x=0;x!=7;x++) {
		myPort.write(0);
	}

	for (int x=0;x!=8;x++) {
		myPort.write(0);
	}
	
	for (int x=0;x!=8;x++) {
		myPort.write(0);
	}

	delay(10);

	int y = 0;
	for (int x=0;x!=8;x++) {  //Build Array from Settings
		for (int z1=0;z1!=UserSettings[x].FrameLength;z1++) {
			if (SettingFrames[x][z1].SlideUpDown == 1) {
				SlideBuild[y] = 127-SettingFrames[x][z1].SlideValue;
			} 
			else if (SettingFrames[x][z1].SlideUpDown == 2) {
				SlideBuild[y] = 127 + SettingFrames[x][z1].SlideValue;
			}
			else {
				SlideBuild[y] = 127;
			}
			y ++;
		}
	}

	for(int x=0;x!=DeviceMaxFrames;x++) {
		myPort.write(SlideBuild[x]);
		SendDelay();
	}

	for (int x=0;x!=8;x++) { //User Speeds 
		myPort.write(SpeedSliders[x].Value);
		SendDelay();
	}

	for (int x=0;x!=8;x++) { //Frame Length
		myPort.write(UserSettings[x].FrameLength-1); //Sent as length - 1
		SendDelay();
	}

	for(int x=0;x!=8;x++) {
		if (UserSettings[x].FadeFlash == true) {
			myPort.write(2);
		}
		else {
			myPort.write(1);
		}
		SendDelay();
	}
	
	for(int x=0;x!=8;x++) {
		if (x==0) {
			myPort.write(0);
		}
		else {
			s += UserSettings[x-1].FrameLength;
			UserSettings[x].MapStart = s; 
			myPort.write(s);
		}
		SendDelay();
	}
	
	for (int x=0;x!=8;x++) {  //Send Grey Scale Data
		for (int y1=0;y1!=LEDChanTotal;y1++) {  //Transfer Array
			if (UserSettings[x].FadeFlash == false) {
				myPort.write(0);
			} 
			else {
				myPort.write(GreyScaleStorage[x][0][y1]);  //Send first grey scale frame
			}
			SendDelay();
		}
	}    

	for (int x=0;x!=8;x++) { //Extra Data Block
		for (int z1=0;z1!=LEDChanTotal;z1++) {
			myPort.write(ExtraStorage[x][z1]);
			SendDelay();
		}
	}

	for (int x=0;x!=8;x++) {
		for (int y1=0;y1!=UserSettings[x].FrameLength;y1++) {
			for (int z1=0;z1!=LEDChanTotal;z1++) {
				GreyScaleHold[x][y1][z1] = GreyScaleStorage[x][y1][z1];
				SendDelay();
			}
		}
	}
	for (int x=0;x!=8;x++) {
		if (UserSettings[x].OffsetEnable == true) {
		for (int y1=0;y1!=UserSettings[x].FrameLength;y1++) {  //Frames
			for (int z1=0;z1!=LEDChanTotal;z1++) { //Channels
				switch(z1%3) {
				case 0:
					GreyScaleHold[x][y1][z1] = (int)red(OffsetColors[x][y1]);
					break;
				case 1:
					GreyScaleHold[x][y1][z1] = (int)green(OffsetColors[x][y1]);
					break;
				case 2:
					GreyScaleHold[x][y1][z1] = (int)blue(OffsetColors[x][y1]);
					break;
				}
			}
		}
		}
	}

	z = 0;
	for (int x=0;x!=8;x++) {//Send animation data
		for (int y1=0;y1!=UserSettings[x].FrameLength;y1++) {
			for (int z1=0;z1!=LEDChanTotal;z1++) {
				z++;
				myPort.write(GreyScaleHold[x][y1][z1]);
				SendDelay();
			}
		}
	}

	// Pads the animation block to 512 bytes. The total of frames x LEDChanTotal across users must
	// not exceed 512.
	s = 512-z;
	for(int x=0;x!=s;x++) {  //Pad up to 512 bytes with zeros
		myPort.write(0);
		SendDelay();
	}

	UploadingFlag = false;
	GUIMenus[GUIMenuIndex].display();
	}

	public void StartDataUpload() {

	PacketSize = 0;

	for (int x=0;x!=8;x++) {
		for (int y=0;y!=UserSettings[x].FrameLength;y++) {
			PacketSize ++;
		}
	}

	UploadRequestSent = true;
	SendRequest();
	CmdByte = 1;
	// Full packets plus one for the partial packet. Example: 10 frames x 24 channels = 240 bytes,
	// so 240/32 + 1 = 8 and the remainder is 16.
	DataByte1 = floor((PacketSize*LEDChanTotal)/DeviceWORDsize)+1;
	DataByte2 = ((PacketSize*LEDChanTotal)%DeviceWORDsize); //Bytes in the last partial packet
	}

	public void StartSettingsUpload() {
	UploadCounter = 0;
	SettingsRequestSent = true;
	SendRequest();
	CmdByte = 100;  
	DataByte1 = 0;
	DataByte2 = 0;
	}

	public void StartDotCorrectionUpload() {
	// The second clause can only hold when the first does, so this runs for every HardwareID
	// except 208.
	if ((HardwareID != 208)||((HardwareID == 160)&&(FirmwareV == 2))) {
		UploadCounter = 0;
		DotCorrectionRequestSent = true;
		SendRequest();
		CmdByte = 56;  
		DataByte1 = 0;
		DataByte2 = 0;
	}
	}

	public void StartDemoUpload() {
	if (DeviceDemoFrames == 0) {
		DisplayHelp(32);  //Hardware does not support demo mode   
		return;
	}
	else if ((UserSettings[SelectedUser].FrameLength)>DeviceDemoFrames) {
		DisplayHelp(29);  //Frame length too long for demo
		return;
	}
	UploadCounter = 0;
	DemoRequestSent = true;
	SendRequest();
	CmdByte = 75;  
	DataByte1 = 0;
	DataByte2 = 0;
	}

	public void ToggleLiveMode(int OnOff) {
	LiveModeSent = true;
	SendRequest();
	CmdByte = 60;
	DataByte1 = OnOff;
	DataByte2 = 0;
	}

	public void SettingsUp() {
	SendRequest();
	CmdByte = 90;  
	DataByte1 = 0;
	DataByte2 = 0;
	}

	public void SettingsDown() {
	SendRequest();
	CmdByte = 91;  
	DataByte1 = 0;
	DataByte2 = 0;
	}

	/**
	 * Writes the three-byte request header. Hardware 208 with firmware 1 is refused and the upload
	 * flag cleared. A write failure leaves RequestSent unchanged. Callers still set CmdByte and
	 * the data bytes after this returns, even when refused.
	 */
	public void SendRequest() {
	if ((HardwareID == 208)&&(FirmwareV == 1)) {
		DisplayHelp(31);
		UploadingFlag = false;
		return;
	}
	else if (COMselected == false) {
		return;
	}
	try {
		myPort.write(0x71);
		myPort.write(0x51);
		myPort.write(0x7A);
		RequestSent = true; //Request header sent
	}
	catch (Exception e) {
			return;
		}
	}
	
	/**
	 * A null selection means the dialog was cancelled, and nothing happens.
	 */
	public void fileSelected(File selection) { 
		if (selection != null) {
			SelectedLocation = selection.getAbsolutePath(); //Full path of the selected file
			switch(FileBrowserAction) {
			case 1:  //Load custom LED shape
				ConfigShape = 6;
				LEDShapeBuild();
				GUIMenus[GUIMenuIndex].display();
			break;
			case 2:  //Save User Configs
				SaveUserConfigs(SelectedLocation + ".csmm");
				GUIMenus[GUIMenuIndex].display(); //Refresh page to remove directions
				DisplayHelp(41);  //File Saved!
			break;
			case 3: //Load User Configs
				LoadUserConfigs(SelectedLocation);
				GUIMenus[GUIMenuIndex].display(); //Refresh page to put demo text back
				DisplayHelp(42);  //Text - Data Loaded!
			break;
			}
		}
	}

	public void LoadHardwareConfig() {
	
	DevStatus = "Connected";
	AutoConnect = false;

	// Row 0 is skipped as a header. Columns are tab separated and matched on column 0 against
	// HardwareID. If no row matches, the previous device values stay.
	String ConfigLines[] = loadStrings("/saves/hardwareconfig.txt");
	String[] ConfigArgs = new String[24];

	// With no hardware ID, zeroed defaults are set and the file contents are never read.
	if (HardwareID == 0) {
		DeviceName = "None";
		LEDChanTotal = 0;
		DeviceMaxPerChan = 0;
		DeviceMaxFrames = 0;
		DeviceArraySize = 8;
		DeviceFirmware = "Firmware Unknown";
		LEDTotal = 0;
		ConfigSliders[0].Maximum = LEDTotal;
		return;
	}

	for (int x=1; x!=ConfigLines.length; x++) {
		ConfigArgs = split(ConfigLines[x],'\t');
		if (PApplet.parseInt(ConfigArgs[0]) == HardwareID) {
			DeviceName = ConfigArgs[1];
			LEDChanTotal = PApplet.parseInt(ConfigArgs[3]);
			DeviceMaxPerChan = PApplet.parseInt(ConfigArgs[4]);
			DeviceMaxFrames = PApplet.parseInt(ConfigArgs[6]);
			DeviceWORDsize = PApplet.parseInt(ConfigArgs[7]);
			DeviceDemoFrames = PApplet.parseInt(ConfigArgs[8]);
			DeviceArraySize = PApplet.parseInt(ConfigArgs[10]);
			// DotCorrectionEnabled is only ever set true here, never cleared.
			if (PApplet.parseInt(ConfigArgs[9]) == 1) {
				DotCorrectionEnabled = true;
			}
			if (PApplet.parseInt(ConfigArgs[5]) == 0) {
				MultiSupportFlag = false;
			}
			else {
				MultiSupportFlag = true;
			}
			// Firmware numbers of 100 and above are shown as demo builds. FirmwareRev indexes FWR,
			// so it must be 0..8.
			if (FirmwareV < 100) {
				DeviceFirmware = "Firmware v." + FirmwareV + FWR[FirmwareRev];
			} 
			else {
				DeviceFirmware = "Demo v." + (FirmwareV-100) + FWR[FirmwareRev];
			}
			// Example: 24 channels x 16 per channel = 384 LEDs.
			LEDTotal = LEDChanTotal*DeviceMaxPerChan;
			ConfigSliders[0].Maximum = LEDTotal;
			ConfigSliders[0].Value = LEDChanTotal/3;
			// The slider value is set again afterwards because BuildRound may leave it changed.
			BuildRound();
			ConfigSliders[0].Value = LEDChanTotal/3;  //Reset to default
			ColorSlider[3].Minimum = LEDChanTotal/3;  //Min Position
			ColorSlider[3].Value = LEDChanTotal/3;  //Reset to default
		}
	}
	delay(100);
	Refresh();
	}

}
