import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.serial.Serial;

public class ColorMotionV2 extends PApplet {

	int CmdByte = 0;
	int DataByte1 = 0;
	int DataByte2 = 0;
	int temp = 0;
	int MiliSec = 0;
	int SettingInfoColSelect = 0;
	int ByteCounter = 0;
	
	String DevStatus = "Unconnected";
	String DeviceName = "Unconnected";
	String DeviceFirmware = "Firmware Unknown";
	int HardwareID = 0;
	int FirmwareV = 0;
	int FirmwareRev = 0;
	int DeviceMaxPerChan = 16;
	int DeviceMaxFrames = 64;
	int DeviceWORDsize = 32;
	int DeviceDemoFrames = 0;
	int DeviceArraySize = 48;
	boolean MultiSupportFlag = false;
	
	int LEDTotal = 32;
	int LEDChanTotal = 24;
	int LEDsPerChan = 4;

	int HoldColorPick = 0;
	int SelectedLEDico = 0;
	int DelayCounter = 0;

	int ReceptionCounter = 0;
	int PacketSize = 0;

	int FileBrowserAction = 0;
	String[] FWR = {"a", "b", "c", "d", "e", "f", "g", "h", "i"};
	int[] CopyStorage = new int[300];
	/**
	 * Each of these two arrays is allocated with the applet: 8 × 128 × 300 ints, or 1,228,800
	 * bytes apiece. The last dimension of 300 matches CopyStorage and FrameValues.
	 */
	int[][][] GreyScaleStorage = new int[8][128][300];
	int[][][] GreyScaleHold = new int[8][128][300];
	int[][] FrameValues = new int[8][300];
	
	int LSideButtonsSel = 0;
	int RSideButtonsSel = 0;
	int MiscCounterA = 0;
	int MiscCounterB = 0;
	int SelectedFrame = 0;
	int SelectedLED = 0;
	int SliderSet = 0;
	int ConfigShape = 1;
	int LastHelpNum = 0;
	int OffsetSelectedFrame = 0;
	
	int[] OffsetMaxFrames = {2,2,2,2,2,2,2,2};
	
	
	int[][] ChannelValues = new int[8][16];
	int NextFrame = 1;
	int PrevFrame = 0;
	int[] SlideBuild = new int[256];
	
	
	/**
	 * This is a non-static inner class, so it can only be created from an instance of the sketch.
	 * The same holds for UserSettingsObj.
	 */
	class PatternFrames {
		 int SlideValue;
		 int SlideUpDown;
		 
		 PatternFrames(int SliderW, int SliderA) {
		 this.SlideValue = SliderW;
		 this.SlideUpDown = SliderA;
		 }
	}
	
	class UserSettingsObj {
		 int Speed;
		 int FrameLength;
		 int SettingMapStart;
		 boolean OffsetEnable;
		 boolean FadeFlash;
		 int MapStart;
		 int ForwardReverse;
		 
		 UserSettingsObj(int SpeedSet, int FrLnSet, int StSetSet, boolean OfSetSet, boolean FdFlSet, int MpStSet, int FoReSet) {
		 this.Speed = SpeedSet;
		 this.FrameLength = FrLnSet;
		 this.SettingMapStart = StSetSet;
		 this.OffsetEnable = OfSetSet;
		 this.FadeFlash = FdFlSet;
		 this.MapStart = MpStSet;
		 this.ForwardReverse = FoReSet;
		 }
	}
	
	int[] LinkerMap = {0, 1, 2, 3, 4, 5, 6, 7};
	/**
	 * Every row has 12 entries, and the last four are 255. Rows 1 to 3 differ from row 0 only in
	 * having 0 and 7 swapped.
	 */
	int[][] MultiLinkerMap = {{0, 1, 2, 3, 4, 5, 6, 7, 255, 255, 255, 255},
			                  {7, 1, 2, 3, 4, 5, 6, 0, 255, 255, 255, 255},
			                  {7, 1, 2, 3, 4, 5, 6, 0, 255, 255, 255, 255},
			                  {7, 1, 2, 3, 4, 5, 6, 0, 255, 255, 255, 255}};
	
	/**
	 * The last column of each row holds that row's own index, 0 to 3. The other columns are 4.
	 */
	int[][] MultiCounter  = {{4,4,4,4,4,4,4,4,4,4,4,0},
							 {4,4,4,4,4,4,4,4,4,4,4,1},
							 {4,4,4,4,4,4,4,4,4,4,4,2},
							 {4,4,4,4,4,4,4,4,4,4,4,3}};
	 
	int SelectedMulti = 0;
	int OffsetWork = 0;
	int TotalFrames = 0;
  
	int ShapeSize = 340;
	int centX = 512;
	int centY = 420;
	int LEDSize = 20;
	float theta = 0.1f;
	int coils = 9;
	/**
	 * This copies ShapeSize once at construction. Changing ShapeSize later leaves radius, and the
	 * awayStep derived from it, unchanged.
	 */
	int radius = ShapeSize;
	int rotation = 0;     
	/**
	 * These finals are set once at construction from the coils and radius fields declared above
	 * them, so the declaration order must stay. With coils 9, thetaMax is 9 × 2π ≈ 56.55.
	 */
	final float thetaMax = (coils * 2 * PI);
	/**
	 * radius is an int and thetaMax a float, so this is float division: 340 / 56.55 ≈ 6.01. Later
	 * changes to radius do not update it.
	 */
	final float awayStep = radius / thetaMax;
	final int chord = 35;
	int iterationcounter = 0;
	int AutoCount = 0;
	int AutoTry = 0;
	int CharCounter = 0;
	int LoadingBarDiv = 19;
	int LineDragNum = 0;
	int UploadCounter = 0;
	int SelectedSlider = 0;
	String SelectedLocation = "saves/save_1.csmm";
	String SaveLocs[] = {"saves/save_1.csmm",
						 "saves/save_2.csmm",
						 "saves/save_3.csmm",
						 "saves/save_4.csmm",
						 "saves/save_5.csmm",
						 "saves/save_6.csmm",
						 "/saves/preset1.csmm",
						 "/saves/preset2.csmm",
						 "/saves/preset3.csmm" };
	String[] PrevString = new String[8];
	boolean LiveModeSent = false;
	boolean RequestSent = false;
	boolean ConfirmedFlag = false;
	boolean DeviceConnected = false;
	boolean ConnectionRequestSent = false;
	boolean UploadingFlag = false;
	boolean UploadRequestSent = false;
	boolean SettingsRequestSent = false;
	boolean DemoRequestSent = false;
	boolean LiveMode =  false;
	boolean LiveModeGradientOpen = false;
	boolean LineDraggingLinker = false;
	boolean LineDraggingMulti = false;
	boolean COMselected = false;
	boolean AutoConnect = false;
	boolean ColorPickerOpen = false;
	boolean RadialOpen = false;
	boolean AllTheSameFlag = false;
	boolean SaveConfirm = false;
	boolean SaveOrLoad = false;
	boolean IgnoreRelease = false;
	boolean GlobalDragging = false;
	boolean DotCorrectionRequestSent = false;
	boolean EditPaintValue = false;
	boolean DotCorrectionEnabled = false;
	/**
	 * These colors are packed into ints once, when the object is built. A later colorMode call
	 * does not change them.
	 */
	int PaintValue = color(255);
	
	
	final int SketchBGColor = color(220, 220, 220);
	final int SketchGenFontColor = color(0);
	final int LinkerLineColor = color (0,150,255);
	final int SliderBG = color(127);
	final int SliderHandCol = color(0);
	final int SliderSelCol = color(100);
	final int SliderStroke = color(0);
	final int ColButtonsHL = color(25, 25, 70);
	final int ColButtonsBG = color(45, 45, 145);
	
	int inByte;
	int inByte1;
	int inByte2;
	String portName;
	Serial myPort;        
	
	PFont font;
	SliderBar[] ConfigSliders;
	SliderBar[] SpeedSliders;
	SliderBar[] GreyValueSliders;  
	SliderBar[] SlideFrameSliders;
	SliderBar[] MultiSliders;
	SliderBar[] LiveModeSliders;
	VertSliderBar[][] VertSliders;
	SliderBar[] ColorSlider;
	SliderBar[] DotCorrection;
	SliderBar[] ControlSlider;
	PatternFrames[][] SettingFrames;
	UserSettingsObj[] UserSettings; 
	Button[][] SettInfoButtons;
	Button[] Buttons;
	Button[] LinkerButtons;
	Button[] ConfigButtons;
	Button[] COMButtons;
	Button[] OffsetButtons; 
	SideBar[] LSideButtons;
	SideBar[] RSideButtons;
	Button[] WorkSpaceButtons;
	Button[] ConfigFuncButtons;
	Button[] ControlButtonsA;
	Button[] ControlButtonsB;
	SideBar[] SaveLoadButtons;
	SideBar[] LiveModeButtons;
	GUIMenu[] GUIMenus;
	Button[] AddFrameButtons;
	LEDgraphic[] LEDIcon;
	
	PImage BackGround;
	PImage Roverlay;
	PImage Loverlay;
	PImage ConfigMenuImg;
	PImage RButtons;
	PImage LButtons;
	PImage LiveModeGradient;
	PImage PointMark;
	PImage ColorPicker;
	PImage RadialMenu;
	PImage RadialMenuLrg;
	PImage OffsetMenu;
	PImage SettingsInfo;
	PImage SaveLoadMenu;
	PImage SaveLoadOverlay;
	PImage PresetOverlay;
	PImage LiveModeMenu;
	PImage LiveModeOverlay;
	PImage LoadingBox;
	PImage SendingBox;
	PImage LinkerMenu;
	PImage ConfirmBox;
	PImage MultiMenu;
	PImage ControlMenu;
	PImage MultiPressed;
	PImage SideGradient;

}
