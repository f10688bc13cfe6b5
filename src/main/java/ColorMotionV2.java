/*
 * Runs a Processing sketch that edits LED colour animations and uploads them to a device over a
 * serial port. The user edits eight settings, each a list of frames holding one 0-255 value per
 * output channel, through hand-drawn buttons, sliders and overlay menus. The mouse and key
 * handlers change shared fields and then redraw the affected area, while draw() only follows
 * slider drags, auto-connect and linker line drags. Every device command starts with SendRequest
 * writing a header, after which the caller fills CmdByte and the data bytes; serialEvent answers
 * the device's handshake, sends those bytes and then runs whichever bulk transfer flag is pending.
 * Device limits come from a tab-separated table keyed by the ID the device reports on connection,
 * and projects are saved and loaded as tab-separated text whose line order both sides must share.
 */
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.serial.Serial;

/**
 * All state lives in fields of the applet. The inner classes are not static, so they read these
 * fields and the mouse position directly; for example, LEDgraphic.display reads GreyScaleStorage
 * for the selected setting and frame.
 */
public class ColorMotionV2 extends PApplet {

	/**
	 * Command and two data bytes queued for the next handshake. SendRequest only writes the header
	 * and serialEvent writes these three bytes once the device confirms, so callers may set them
	 * right after SendRequest returns. DataByte2 also carries the last-packet remainder from
	 * StartDataUpload into SendFrameData.
	 */
	int CmdByte = 0;
	int DataByte1 = 0;
	int DataByte2 = 0;
	/**
	 * Shared scratch value. LEDFillColor leaves the colour slot of an LED here, which each shape
	 * builder and GUIPressNoMenu read straight after the call; SendDemo reuses it as its
	 * transition byte count.
	 */
	int temp = 0;
	/**
	 * Time in milliseconds at which serialEvent received the last byte.
	 */
	int MiliSec = 0;
	/**
	 * Colour component edited in the settings panel: 0 red, 1 green, 2 blue. Added to SelectedLED
	 * * 3 it indexes one channel of a frame.
	 */
	int SettingInfoColSelect = 0;
	int ByteCounter = 0;
	
	String DevStatus = "Unconnected";
	String DeviceName = "Unconnected";
	String DeviceFirmware = "Firmware Unknown";
	/**
	 * Identity bytes read in serialEvent right after a connection request. HardwareID picks the
	 * row of the hardware table and 0 means no device; ID 208 gets Send8Chan instead of
	 * SendSettings, and a FirmwareV of 100 or more is shown and treated as demo firmware.
	 */
	int HardwareID = 0;
	int FirmwareV = 0;
	int FirmwareRev = 0;
	/**
	 * Device limits, defaults until LoadHardwareConfig overwrites them from the hardware table.
	 * DeviceWORDsize is the packet length used to pace uploads in SendDelay and to size the last
	 * packet; a DeviceDemoFrames of 0 makes StartDemoUpload refuse; DeviceArraySize is the byte
	 * count of the first-frame and channel-index blocks in SendSettings and SendDemo.
	 */
	int DeviceMaxPerChan = 16;
	int DeviceMaxFrames = 64;
	int DeviceWORDsize = 32;
	int DeviceDemoFrames = 0;
	int DeviceArraySize = 48;
	boolean MultiSupportFlag = false;
	
	/**
	 * LEDChanTotal counts output channels, three per RGB LED, so 24 channels give 8 colour slots.
	 * LEDTotal becomes channels times DeviceMaxPerChan once a device is known.
	 */
	int LEDTotal = 32;
	int LEDChanTotal = 24;
	int LEDsPerChan = 4;

	/**
	 * Channel colour button waiting for a colour from the picker; 51 applies the picked colour to
	 * every channel button.
	 */
	int HoldColorPick = 0;
	/**
	 * Index of the last clicked LED icon. SelectedLED holds that icon's colour slot instead, and
	 * several icons can share one slot.
	 */
	int SelectedLEDico = 0;
	/**
	 * Bytes counted by SendDelay since the last pause. Uploads reset it at their start so packet
	 * borders line up with DeviceWORDsize.
	 */
	int DelayCounter = 0;

	/**
	 * Position of the next identity byte after a connection request: 0 hardware ID, 1 firmware
	 * version, 2 firmware revision.
	 */
	int ReceptionCounter = 0;
	/**
	 * Total frames over all eight settings, counted by StartDataUpload and SaveUserConfigs; it
	 * sizes the frame data upload and the progress bar.
	 */
	int PacketSize = 0;

	/**
	 * Which action fileSelected runs when the file dialog returns: 1 loads a custom LED shape, 2
	 * saves a project, 3 loads one.
	 */
	int FileBrowserAction = 0;
	/**
	 * Letters appended to the firmware version for revisions 0 to 8.
	 */
	String[] FWR = {"a", "b", "c", "d", "e", "f", "g", "h", "i"};
	/**
	 * Channel values of one frame held by Copy Frame or the copy key and written back by Paste
	 * Frame or the paste key.
	 */
	int[] CopyStorage = new int[300];
	/**
	 * Frame data indexed [setting][frame][channel], one 0-255 value per channel and three channels
	 * per LED. GreyScaleHold is the staging copy each upload fills, so the offset overlay can
	 * replace values without touching the edited frames.
	 */
	int[][][] GreyScaleStorage = new int[8][128][300];
	int[][][] GreyScaleHold = new int[8][128][300];
	int[][] FrameValues = new int[8][300];
	
	/**
	 * Index of the left side button last pressed. While it stays selected, pressing a different
	 * left button is refused until its menu is closed.
	 */
	int LSideButtonsSel = 0;
	int RSideButtonsSel = 0;
	int MiscCounterA = 0;
	int MiscCounterB = 0;
	/**
	 * Frame of the selected setting that the workspace shows and edits.
	 */
	int SelectedFrame = 0;
	int SelectedLED = 0;
	/**
	 * Slider family that draw() moves and mouseReleased releases: 0 speed, 1 colour value, 2 slide
	 * amount, 3 offset colour, 4 config, 5 live mode, 6 multi repeat, 7 dot correction, 8 control.
	 */
	int SliderSet = 0;
	/**
	 * Shape code read by LEDShapeBuild: 1 round, 2 square, 3 rect, 4 spiral, 5 line, 6 custom
	 * file.
	 */
	int ConfigShape = 1;
	/**
	 * Help message last shown; Refresh draws it again because the background it paints covers the
	 * help area.
	 */
	int LastHelpNum = 0;
	/**
	 * Colour box chosen in the offset menu, which the three colour sliders edit.
	 */
	int OffsetSelectedFrame = 0;
	
	/**
	 * Number of offset colours for each setting, 1 to 16. It becomes that setting's FrameLength
	 * whenever the offset menu changes it or GenerateOffset runs.
	 */
	int[] OffsetMaxFrames = {2,2,2,2,2,2,2,2};
	
	
	int[][] ChannelValues = new int[8][16];
	int NextFrame = 1;
	int PrevFrame = 0;
	/**
	 * Transition bytes, one per frame, rebuilt before each upload: 127 for no slide, 127 minus the
	 * slide amount for SlideUpDown 1 and 127 plus it for SlideUpDown 2. An amount of 20 gives 107
	 * or 147.
	 */
	int[] SlideBuild = new int[256];
	
	
	/**
	 * Slide state of one frame. SlideUpDown is 0 for no slide and 1 or 2 for the two slide buttons
	 * handled by AlterSlide; SlideValue is the slide amount, 1 to 127 from the slider, and 127 by
	 * default or after FigureSettingsButtons clears a slide.
	 */
	class PatternFrames {
		 int SlideValue;
		 int SlideUpDown;
		 
		 PatternFrames(int SliderW, int SliderA) {
		 this.SlideValue = SliderW;
		 this.SlideUpDown = SliderA;
		 }
	}
	
	/**
	 * Options of one setting. FrameLength counts frames in use and is sent as length minus one;
	 * FadeFlash true matches the Cycle button and false the Flash button; ForwardReverse 0 or 1 is
	 * the direction set with > or <; OffsetEnable makes uploads replace frame data with the offset
	 * colours; MapStart is the setting's first frame in the concatenated frame list, written by
	 * the settings uploads.
	 */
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
	
	/**
	 * Target for each of the eight linker inputs: 0-7 a setting, 12 the DMX button, 255 unlinked.
	 * SendSettings and Send8Chan count the entries that are not 255.
	 */
	int[] LinkerMap = {0, 1, 2, 3, 4, 5, 6, 7};
	/**
	 * Four multi sets of twelve linker entries each, 255 for unlinked; edited in the multi menu
	 * and sent as 48 bytes at the start of SendSettings.
	 */
	int[][] MultiLinkerMap = {{0, 1, 2, 3, 4, 5, 6, 7, 255, 255, 255, 255},
			                  {7, 1, 2, 3, 4, 5, 6, 0, 255, 255, 255, 255},
			                  {7, 1, 2, 3, 4, 5, 6, 0, 255, 255, 255, 255},
			                  {7, 1, 2, 3, 4, 5, 6, 0, 255, 255, 255, 255}};
	
	/**
	 * Repeat count for each entry of each multi set, edited with MultiSliders and sent after the
	 * multi linker map. The last column holds 0, 1, 2 and 3.
	 */
	int[][] MultiCounter  = {{4,4,4,4,4,4,4,4,4,4,4,0},
							 {4,4,4,4,4,4,4,4,4,4,4,1},
							 {4,4,4,4,4,4,4,4,4,4,4,2},
							 {4,4,4,4,4,4,4,4,4,4,4,3}};
	 
	/**
	 * Multi set, 0 to 3, shown and edited in the multi menu.
	 */
	int SelectedMulti = 0;
	int OffsetWork = 0;
	/**
	 * Sum of FrameLength over all settings, recounted after frame changes and compared with
	 * DeviceMaxFrames before a frame is added.
	 */
	int TotalFrames = 0;
  
	/**
	 * Shape geometry in pixels. setup and the config menu switch ShapeSize and the centre between
	 * the workspace view (200 at 512,340) and the config view (160 at 512,460).
	 */
	int ShapeSize = 340;
	int centX = 512;
	int centY = 420;
	int LEDSize = 20;
	float theta = 0.1f;
	int coils = 9;
	int radius = ShapeSize;
	int rotation = 0;     
	/**
	 * Spiral constants fixed when the applet is built: 9 coils give thetaMax = 18π ≈ 56.5 rad, and
	 * radius, which starts at ShapeSize 340, gives awayStep ≈ 6.0 px per radian. Later changes to
	 * radius do not change them.
	 */
	final float thetaMax = (coils * 2 * PI);
	final float awayStep = radius / thetaMax;
	final int chord = 35;
	int iterationcounter = 0;
	int AutoCount = 0;
	int AutoTry = 0;
	int CharCounter = 0;
	/**
	 * Extra packet count added to the progress bar divisor in SendDelay; each upload sets its own
	 * estimate.
	 */
	int LoadingBarDiv = 19;
	/**
	 * Linker input, 0 to 7, whose line is being dragged.
	 */
	int LineDragNum = 0;
	/**
	 * Packets counted by SendDelay; the progress bar is this many steps long. Reset when a
	 * settings, dot correction or demo upload is requested.
	 */
	int UploadCounter = 0;
	/**
	 * Index of the slider being dragged within the family chosen by SliderSet. In the live mode
	 * gradient it is the next channel to fill instead.
	 */
	int SelectedSlider = 0;
	/**
	 * Path used by the last slot or file dialog action.
	 */
	String SelectedLocation = "saves/save_1.csmm";
	String CustomShapeLocation; //custom LED shape coordinates file
	/**
	 * Save buttons 0-5 use SaveLocs[i] and load buttons 6-11 use SaveLocs[i - 6], so both rows
	 * work on the first six entries.
	 */
	String SaveLocs[] = {"saves/save_1.csmm",
						 "saves/save_2.csmm",
						 "saves/save_3.csmm",
						 "saves/save_4.csmm",
						 "saves/save_5.csmm",
						 "saves/save_6.csmm",
						 "/saves/preset1.csmm",
						 "/saves/preset2.csmm",
						 "/saves/preset3.csmm" };
	/**
	 * Fields of the first line of a save file, shown in the confirm box. Each saved line starts
	 * with a tab, so index 1 is the channel count, 3 the shape code, 4 the device name and 6 the
	 * date.
	 */
	String[] PrevString = new String[8];
	/**
	 * Handshake state. RequestSent waits for the device's first reply and ConfirmedFlag for its
	 * second; the other *RequestSent flags name the bulk transfer serialEvent runs after sending
	 * the command. UploadingFlag makes both mouse handlers ignore input while a transfer runs.
	 */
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
	/**
	 * While true, draw() moves on to the next serial port every four frames until a device answers
	 * and LoadHardwareConfig clears it.
	 */
	boolean AutoConnect = false;
	boolean ColorPickerOpen = false;
	boolean RadialOpen = false;
	boolean AllTheSameFlag = false;
	boolean SaveConfirm = false;
	/**
	 * True when the confirm box will save the slot, false when it will load it.
	 */
	boolean SaveOrLoad = false;
	/**
	 * Makes mouseReleased ignore the release of the click that switched on a workspace tool.
	 */
	boolean IgnoreRelease = false;
	/**
	 * True while any slider is being dragged; SliderSet and SelectedSlider say which one.
	 */
	boolean GlobalDragging = false;
	boolean DotCorrectionRequestSent = false;
	/**
	 * While true the colour value slider edits PaintValue instead of the selected LED's channels.
	 */
	boolean EditPaintValue = false;
	boolean DotCorrectionEnabled = false;
	/**
	 * Colour that paint mode writes into an LED slot on release, and that the swatch shows.
	 */
	int PaintValue = color(255);
	
	
	/**
	 * Colours are Processing ARGB ints made with color().
	 */
	final int SketchBGColor = color(220, 220, 220);
	final int SketchGenFontColor = color(0);
	final int LinkerLineColor = color (0,150,255);
	final int SliderBG = color(127);
	final int SliderHandCol = color(0);
	final int SliderSelCol = color(100);
	final int SliderStroke = color(0);
	final int ColButtonsHL = color(25, 25, 70);
	final int ColButtonsBG = color(45, 45, 145);
	
	/**
	 * Last three received bytes; serialEvent shifts them along before each read.
	 */
	int inByte;
	int inByte1;
	int inByte2;
	String portName;
	/**
	 * Serial port opened in COMConnect and stopped when disconnecting or when auto-connect moves
	 * on.
	 */
	Serial myPort;        
	
	PFont font;
	/**
	 * UI objects, all built in setup. Arrays indexed by setting (SpeedSliders, GreyValueSliders,
	 * SlideFrameSliders, SettInfoButtons) keep one control per setting at the same screen
	 * position, and only the selected setting's control is drawn and tested.
	 */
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
	
	/**
	 * Images loaded in setup and drawn or blended over the background by the display methods.
	 */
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

	// array of where frames are offset from the programmed frame (UI Frames)
	int[][] ChannelFrameIndex = new int[8][300];
	/**
	 * Set to 0 by GenerateOffset.
	 */
	int FrameCursor = 0x00;
	int SelectedSetting = 0; // 0-7
	/**
	 * Index into GUIMenus of the open menu; 0 is the workspace shown when no menu is open.
	 */
	int SelectedMenu = 0;
	int[][] OffsetColors = new int[8][16]; // Region Offset Colors

	    /* ------------------------------------------------------------------- *
		* setup() + Global Setting Initialization                                *
		*                                                                      */										
		
		 /*Initialization of the Sketch */
		public void setup()
		{
		  // Builds the fixed 1024x768 window at 15 frames per second, loads every image and
		  // creates all UI objects at fixed screen positions. Controls inside a menu are mostly
		  // placed as offsets from that menu's GUIMenus corner, so moving a menu there moves them
		  // too. It ends by building the LED ring for the workspace and drawing the first screen.
		  size(1024, 768);
		  background(SketchBGColor);
		  frameRate(15);	
		  font = createFont("SansSerif", 16); 
		  textFont(font, 16);	
		  // The window icon comes from a GIF in the sketch's data files.
		  ImageIcon img = new ImageIcon(loadBytes("favicon.gif")); 
		  frame.setIconImage(img.getImage());

		  //Load GUI Assets
		  BackGround = loadImage("background.png");
		  Roverlay = loadImage("rbuttonover.png");
		  Loverlay = loadImage("lbuttonover.png");
		  ConfigMenuImg = loadImage("configmenu.png");
		  RButtons = loadImage("rbuttons.png");
		  LButtons = loadImage("lbuttons.png");
		  ColorPicker = loadImage("colorpick.png");
		  RadialMenu = loadImage("radialmenu.png");
		  OffsetMenu =  loadImage("offsetmenu.png");
		  SettingsInfo = loadImage("settingsinfo.png");
		  SaveLoadMenu = loadImage("saveload.png");
		  SaveLoadOverlay = loadImage("slbuttonover.png");
		  PresetOverlay = loadImage("presetbuttonover.png");
	      LiveModeMenu = loadImage("livemodemenu.png");
		  LiveModeOverlay = loadImage("livemodebuttonover.png");
		  LoadingBox = loadImage("loading.png");
		  SendingBox = loadImage("sending.png");
		  LinkerMenu = loadImage("linkermenu.png");
		  ConfirmBox = loadImage("areyousure.png");
		  MultiMenu = loadImage("multimenu.png");
		  MultiPressed = loadImage("multisetpressed.png");
		  SideGradient = loadImage("sidegradient.png");
		  LiveModeGradient = loadImage("livemodegradient.png");
		  PointMark = loadImage("mark.png");
		  RadialMenuLrg = loadImage("radialmenu-lrg.png");
		  ControlMenu = loadImage("controlmenu.png");

		  //Menu Initialization
		  SettingFrames = new PatternFrames[8][255]; //[Max Setting Allowed][Max Number of Settings in Each Setting] 
		  UserSettings = new UserSettingsObj [8];

		  // Menus in MenuID order, so GUIMenus[i].MenuID equals i and SelectedMenu indexes both
		  // the array and the display switch.
		  GUIMenus = new GUIMenu[9]; 
		  GUIMenus[0] = new GUIMenu("NoMenu",130,100,745,600,0,false); // GUI Menu Item that by default covers and overlay.
		  GUIMenus[1] = new GUIMenu("Config",260,115,500,620,1,false);
		  GUIMenus[2] = new GUIMenu("SettingsInfo",875,525,200,240,2,false);
		  GUIMenus[3] = new GUIMenu("OffsetMenu",155,525,700,175,3,false);
		  GUIMenus[4] = new GUIMenu("SaveLoad",240,125,500,550,4,false);
		  GUIMenus[5] = new GUIMenu("LiveMode",180,160,650,550,5,false);
		  GUIMenus[6] = new GUIMenu("LinkerMenu",300,150,400,500,6,false);
		  GUIMenus[7] = new GUIMenu("MultiMenu",250,150,400,500,7,false);
		  GUIMenus[8] = new GUIMenu("ControlMenu",250,150,500,300,8,false);

		  LSideButtons = new SideBar[8];
		  RSideButtons = new SideBar[8];
		  SaveLoadButtons = new SideBar[14];
		  LiveModeButtons = new SideBar[3];

		  ConfigButtons = new Button[50];
		  Buttons = new Button[2];
		  // Slot 0 is the Auto button and slot i + 1 belongs to port i of Serial.list(), which is
		  // why button and port indices differ by one in every handler.
		  COMButtons = new Button[Serial.list().length+1];
		  AddFrameButtons = new Button[120];
		  OffsetButtons = new Button[4];
		  SettInfoButtons = new Button[8][6];
		  LinkerButtons = new Button[23];
		  WorkSpaceButtons = new Button[10];
		  ConfigFuncButtons = new Button[7];
		  ControlButtonsA = new Button[7];
		  ControlButtonsB = new Button[20];
		  // Room for 192 LED icons; the shape builders fill the first ConfigSliders[0].Value of
		  // them and the display loops read no further.
		  LEDIcon = new LEDgraphic[192];

		  /* Slider arrays */
		  ConfigSliders = new SliderBar[2];
		  SpeedSliders = new SliderBar[8]; 
		  GreyValueSliders = new SliderBar[8];
		  SlideFrameSliders = new SliderBar[8]; 
		  LiveModeSliders = new SliderBar[48]; 
		  MultiSliders = new SliderBar[8]; 
		  ColorSlider = new SliderBar[4];
		  DotCorrection = new SliderBar[96];
		  ControlSlider = new SliderBar[2];

		  COMButtons[0] = new Button("Auto",15,70,40,20,ColButtonsBG, ColButtonsHL,true,false);
		  for(int i=1;i<=Serial.list().length;i++)
		   COMButtons[i] = new Button(Serial.list()[i-1],60+((i-1)*45),70,40,20,ColButtonsBG, ColButtonsHL,true,false);

		  // mousePressed calls SettingsDown (command 91) for Buttons[0] and SettingsUp (command
		  // 90) for Buttons[1].
		  Buttons[0] = new Button("Setting Up",700,30,75,20,ColButtonsBG, ColButtonsHL,false,false);		  Buttons[1] = new Button(" Setting Down",700,60,75,20,ColButtonsBG, ColButtonsHL,false,false);

		  // Speed sliders run 1 to 255 and start at 1.
		  for(int i = 0; i!=SpeedSliders.length;i++)
		  SpeedSliders[i] = new SliderBar(890,565,120,10,1,1,255,color(255),color(0),color(200,200,200),color(0),true,false);

		  // Slide amount sliders run 1 to 127 and start at 1.
		  for(int i = 0; i!=SlideFrameSliders.length;i++)
		  SlideFrameSliders[i] = new SliderBar(955,660,60,10,1,1,127,color(255),color(0),color(200,200,200),color(0),true,false);

		  // Colour value sliders run 0 to 255 and start at 255.
		  for(int i = 0; i!=GreyValueSliders.length;i++)
		  GreyValueSliders[i] = new SliderBar(890,740,120,10,255,0,255,color(255),color(0),color(200,200,200),color(0),true,false);

		  //Slide Flash Cycle
		  for(int i = 0; i!=SettInfoButtons.length;i++){
		  // Each setting has its own six buttons so it keeps its own selections: 0 Flash, 1 Cycle
		  // (selected at start, matching the default FadeFlash true), 2 and 3 the slide buttons, 4
		  // and 5 the direction arrows (> selected, matching ForwardReverse 0).
		  SettInfoButtons[i][0] = new Button("Flash",885,585,40,20,ColButtonsBG, ColButtonsHL,true,false);
		  SettInfoButtons[i][1] = new Button("Cycle",930,585,40,20,ColButtonsBG, ColButtonsHL,true,true);
		  SettInfoButtons[i][2] = new Button("Slide Down",885,630,60,20,ColButtonsBG, ColButtonsHL,true,false);
		  SettInfoButtons[i][3] = new Button("Slide Up",955,630,60,20,ColButtonsBG, ColButtonsHL,true,false);

		  SettInfoButtons[i][4] = new Button("<",975,585,20,20,ColButtonsBG, ColButtonsHL,true,false);
		  SettInfoButtons[i][5] = new Button(">",1000,585,20,20,ColButtonsBG, ColButtonsHL,true,true);
		  }
		  //Color Choose
		  for(int i = 0; i!=8;i++)
		  ConfigButtons[i] = new Button("Chan "+(i+1),295+(i*55),610,50,15,color(255),ColButtonsHL,false,false);

		  // Forty-eight channel colour buttons in six rows of eight, 55 px apart; row r holds
		  // channels 8r to 8r + 7 and only the first LEDChanTotal are drawn.
		  for(int i = 8; i!=16;i++)
		  ConfigButtons[i] = new Button("Chan "+(i+1),295+((i-8)*55),630,50,15,color(255),ColButtonsHL,false,false);

		  for(int i = 16; i!=24;i++)
		  ConfigButtons[i] = new Button("Chan "+(i+1),295+((i-16)*55),650,50,15,color(255),ColButtonsHL,false,false);

		  for(int i = 24; i!=32;i++)
		  ConfigButtons[i] = new Button("Chan "+(i+1),295+((i-24)*55),670,50,15,color(255),ColButtonsHL,false,false);

		  for(int i = 32; i!=40;i++)
		  ConfigButtons[i] = new Button("Chan "+(i+1),295+((i-32)*55),690,50,15,color(255),ColButtonsHL,false,false);

		  for(int i = 40; i!=48;i++)
		  ConfigButtons[i] = new Button("Chan "+(i+1),295+((i-40)*55),710,50,15,color(255),ColButtonsHL,false,false);
		  
		  // Index 49 applies a picked colour to every channel button at once.
		  ConfigButtons[49] = new Button(" Same",390,590,70,15,ColButtonsBG, ColButtonsHL,false,false);
		  //
		  //Config Menu Buttons
		  //

		  ConfigFuncButtons[0] = new Button("Round",GUIMenus[1].xpos+15,GUIMenus[1].ypos+75,100,30,ColButtonsBG, ColButtonsHL,false,false);
		  ConfigFuncButtons[1] = new Button("Square",GUIMenus[1].xpos+125,GUIMenus[1].ypos+75,100,30,ColButtonsBG, ColButtonsHL,false,false);
		  ConfigFuncButtons[2] = new Button("Spiral",GUIMenus[1].xpos+235,GUIMenus[1].ypos+75,80,30,ColButtonsBG, ColButtonsHL,false,false);
		  ConfigFuncButtons[3] = new Button("Line",GUIMenus[1].xpos+325,GUIMenus[1].ypos+75,80,30,ColButtonsBG, ColButtonsHL,false,false);
		  ConfigFuncButtons[4] = new Button("Custom",GUIMenus[1].xpos+415,GUIMenus[1].ypos+75,80,30,ColButtonsBG, ColButtonsHL,false,false);
		  // Switches the config menu between the LED icon view and the dot correction sliders;
		  // Send (index 6) only acts while it is on.
		  ConfigFuncButtons[5] = new Button("Dot Correction",GUIMenus[1].xpos+370,GUIMenus[1].ypos+40,125,30,ColButtonsBG, ColButtonsHL,true,false);
		  ConfigFuncButtons[6] = new Button("Send",GUIMenus[1].xpos+370,GUIMenus[1].ypos+115,125,25,ColButtonsBG, ColButtonsHL,true,false);

		  // Four columns of 24 sliders, range 0 to 63 and starting at 63: slider i sits in column
		  // i / 24 and row i % 24, so slider 30 is in column 1, row 6.
		  for(int i = 0; i!=96;i++)
		  DotCorrection[i] = new SliderBar(GUIMenus[1].xpos+60+((i/24)*120),GUIMenus[1].ypos+155+((i%24)*18),60,12,63,0,63,color(255),color(0),color(200,200,200),color(0),true,false);
		  //
		  //For-Loop Initialization of the UI objects for the Selection Rows
		  //
		  for(int i = 0;i!=AddFrameButtons.length;i++)
			 {
			  fill(126,0,126); 
			  // Five rows of 24 frame buttons 30 px apart; button i is labelled i + 1, and only
			  // the first FrameLength of the selected setting are drawn or accepted.
			  if(i<24){
				  AddFrameButtons[i] = new Button(""+(i+1),140+(i*30),590,25,20,color(45,45,85),color(45,105,45),true,false);
			  }
			  else if (i>=24 && i<48){
				  AddFrameButtons[i] = new Button(""+(i+1),140+((i-24)*30),615,25,20,color(45,45,85),color(45,105,45),true,false);
			  }
				else if (i>=48 && i<72){
					AddFrameButtons[i] = new Button(""+(i+1),140+((i-48)*30),640,25,20,color(45,45,85),color(45,105,45),true,false);

				}  else if (i>=72 && i<96){
					AddFrameButtons[i] = new Button(""+(i+1),140+((i-72)*30),665,25,20,color(45,45,85),color(45,105,45),true,false);
				}   else{
					AddFrameButtons[i] = new Button(""+(i+1),140+((i-96)*30),690,25,20,color(45,45,85),color(45,105,45),true,false);
			    }
			 }
		  AddFrameButtons[SelectedFrame].Selected=true; //Set Current Selection to Selected
		  // Workspace tools: 0 reset length, 1 add frame, 2 remove frame, 3 enable offset, 4
		  // disable offset, 5 colour pick swatch, 6 paint, 7 edit paint value, 8 copy frame, 9
		  // paste frame.
		  WorkSpaceButtons[0] = new Button("Reset Setting",140,530,80,20,color(100,40,40),ColButtonsHL,false,false);
		  WorkSpaceButtons[1] = new Button("Add Frame",140,560,80,20,ColButtonsBG,ColButtonsHL,false,false);
		  WorkSpaceButtons[2] = new Button("Remove Frame",230,560,80,20,ColButtonsBG,ColButtonsHL,false,false);
		  WorkSpaceButtons[3] = new Button("Enable Offset",700,560,80,20,ColButtonsBG,ColButtonsHL,true,false);
		  WorkSpaceButtons[4] = new Button("Disable Offset",785,560,80,20,ColButtonsBG,ColButtonsHL,false,false);
		  WorkSpaceButtons[5] = new Button("",165,405,30,30,ColButtonsBG,ColButtonsHL,true,false);
		  WorkSpaceButtons[6] = new Button("Enable Paint",145,450,75,20,ColButtonsBG,ColButtonsHL,true,false);
		  WorkSpaceButtons[7] = new Button("Edit Paint",145,475,75,20,ColButtonsBG,ColButtonsHL,true,false);
		  WorkSpaceButtons[8] = new Button("Copy Frame",785,505,80,20,color(100,40,40),ColButtonsHL,false,false);
		  WorkSpaceButtons[9] = new Button("Paste Frame",785,530,80,20,color(100,40,40),ColButtonsHL,false,false);

		  //
		  //Default Settings
		  //
		  for(int i = 0; i!=UserSettings.length;i++)
		   UserSettings[i]= new UserSettingsObj(1,1,0,false,true,0,0);
		  // Every setting starts with speed 1, one frame and cycle mode. Every slot of
		  // SettingFrames gets an object so any frame index below 255 can be read; 127 and 0 mean
		  // no slide.
		  for(int i = 0; i!=8;i++)
		    {
			 for(int i1 = 0;i1!=(255);i1++) //Populate Array (To Prevent out of Index Errors)
				 SettingFrames[i][i1] = new PatternFrames(127,0); 		
		   }
		  //
		  //Initialization of the UIObjects
		  //
		  
		  ConfigSliders[0] = new SliderBar(GUIMenus[1].xpos+130,GUIMenus[1].ypos+125,120,20,0,0,LEDTotal,color(255),color(0),color(200,200,200),color(0),true,false);
		  // ConfigSliders[0], just above, sets the LED icon count from 0 up to LEDTotal;
		  // LoadHardwareConfig and BuildCustom later change its maximum.
		  ConfigSliders[1] = new SliderBar(600,200,120,20,0,0,(LEDChanTotal*2),color(255),color(0),color(200,200,200),color(0),true,false);

		  // Left buttons open menus (see mousePressed); right buttons select settings 0-7.
		  for(int i = 0; i!=LSideButtons.length;i++) //LEFT
		     LSideButtons[i] = new SideBar(""+i,0,130+(i*70),120,50,true,false, 0);

		  for(int i = 0; i!=RSideButtons.length;i++) //RIGHT
			 RSideButtons[i] = new SideBar(""+i,885,120+(i*50),160,40,true,false,1);

		  // SelectedSetting is 0 at startup, so the first right side button starts selected.
		  RSideButtons[SelectedSetting].Selected=true; //Set Current Selection to Selected

		  // Generate, Remove and Add act on the offset colours; Close returns to the workspace.
		  OffsetButtons[0]  = new Button("Generate",GUIMenus[3].xpos+325,GUIMenus[3].ypos+10,70,25,ColButtonsBG, ColButtonsHL,false,false);
		  OffsetButtons[1]  = new Button("Remove",GUIMenus[3].xpos+410,GUIMenus[3].ypos+10,70,25,ColButtonsBG, ColButtonsHL,false,false);
		  OffsetButtons[2]  = new Button("Add",GUIMenus[3].xpos+495,GUIMenus[3].ypos+10,70,25,ColButtonsBG, ColButtonsHL,false,false);
		   
		  OffsetButtons[3]  = new Button("Close",GUIMenus[3].xpos+240,GUIMenus[3].ypos+10,70,25,ColButtonsBG, ColButtonsHL,false,false);

		  //Color Swap Value Loading

		  for(int i = 0; i!=8;i++)
		    for(int i1 = 0; i1!=16;i1++) 
			 OffsetColors[i][i1]=color(0);

		  // Red, green and blue sliders 0-255 for the selected offset colour. ColorSlider[3] is
		  // the LED count over which GenerateOffset spreads one full colour cycle, from
		  // LEDChanTotal / 3 up to 128.
		  ColorSlider[0] = new SliderBar(GUIMenus[3].xpos+105,GUIMenus[3].ypos+50+(0),100,12,0,0,(255),color(127),color(0),color(255,0,0),color(0),true,false);
		  ColorSlider[1] = new SliderBar(GUIMenus[3].xpos+105,GUIMenus[3].ypos+50+(20),100,12,0,0,(255),color(127),color(0),color(0,255,0),color(0),true,false);
		  ColorSlider[2] = new SliderBar(GUIMenus[3].xpos+105,GUIMenus[3].ypos+50+(40),100,12,0,0,(255),color(127),color(0),color(0,0,255),color(0),true,false);
          ColorSlider[3] = new SliderBar(GUIMenus[3].xpos+105,GUIMenus[3].ypos+30,100,12,(LEDChanTotal/3),LEDChanTotal/3,128,color(127),color(0),color(200,200,200),color(0),true,false);

		  // Six save slots on the left (0-5), six load slots on the right (6-11) and Export and
		  // Import (12, 13) along the bottom.
		  for(int i = 0; i!=SaveLoadButtons.length;i++)
			  if(i<6)
			  SaveLoadButtons[i] = new SideBar(""+i,GUIMenus[4].xpos+50,GUIMenus[4].ypos+60+(i*70),150,50,false,false, 2);
			    else if(i>=6 && i<12)
			  SaveLoadButtons[i] = new SideBar(""+i,GUIMenus[4].xpos+300,GUIMenus[4].ypos+60+((i-6)*70),150,50,false,false, 2);
			    else
			  SaveLoadButtons[i] = new SideBar(""+i,GUIMenus[4].xpos+75+((i-12)*250),GUIMenus[4].ypos+500,150,50,false,false, 3);
		 
		  // Live mode buttons 0 gradient, 1 PWM and 2 serial, placed from the save/load menu's
		  // corner.
		  for(int i = 0; i!=LiveModeButtons.length;i++)
			  LiveModeButtons[i] = new SideBar(""+i,GUIMenus[4].xpos+170+(i*135),GUIMenus[4].ypos+50,125,25,true,false, 4);

		  // Button 2 drops its selection after each draw.
		  LiveModeButtons[2].Toggle = false;

		  // Forty-eight live channel sliders, 0-255, in three columns of 16.
		  for(int i = 0; i!=LiveModeSliders.length;i++)
			  if(i<16)
			  LiveModeSliders[i] = new SliderBar(GUIMenus[4].xpos+20,GUIMenus[4].ypos+90+(i*28),100,10,0,0,255,color(255),color(0),color(200,200,200),color(0),true,false);
		       else if(i>=16 && i<32)
			  LiveModeSliders[i] = new SliderBar(GUIMenus[4].xpos+240,GUIMenus[4].ypos+90+((i-16)*28),100,10,0,0,255,color(255),color(0),color(200,200,200),color(0),true,false);
		       else
			  LiveModeSliders[i] = new SliderBar(GUIMenus[4].xpos+440,GUIMenus[4].ypos+90+((i-32)*28),100,10,0,0,255,color(255),color(0),color(200,200,200),color(0),true,false);

		  // Layout after the overlapping loops: 0-7 input circles on the left, 8-15 setting
		  // targets on the right, 16-19 multi selectors, 20 DMX, 21 Clear, 22 Send. The second
		  // loop replaces 8-13 from the first, and the explicit lines below replace 16-21.
		  for(int i = 0; i!=(LinkerButtons.length-9);i++)//Down
		  LinkerButtons[i] = new Button(i+"",GUIMenus[6].xpos+40,GUIMenus[6].ypos+100+(i*50),30,30,ColButtonsBG, ColButtonsHL,false,false);

		  for(int i = 8; i!=(LinkerButtons.length-1);i++)//Left to Right
		  LinkerButtons[i] = new Button(i+"",GUIMenus[6].xpos+250,GUIMenus[6].ypos+100+((i-8)*50),125,30,ColButtonsBG, ColButtonsHL,false,false);

		  LinkerButtons[16] = new Button("Multi1",GUIMenus[6].xpos+40,GUIMenus[6].ypos+50,35,35,color(190,30,45),color(120,15,10),true,false); //Multisets
		  LinkerButtons[17] = new Button("Multi2",GUIMenus[6].xpos+85,GUIMenus[6].ypos+50,35,35,color(190,30,45),color(120,15,10),true,false);
		  LinkerButtons[18] = new Button("Multi3",GUIMenus[6].xpos+130,GUIMenus[6].ypos+50,35,35,color(190,30,45),color(120,15,10),true,false);
		  LinkerButtons[19] = new Button("Multi4",GUIMenus[6].xpos+175,GUIMenus[6].ypos+50,35,35,color(190,30,45),color(120,15,10),true,false);
		  LinkerButtons[20] = new Button("DMX",GUIMenus[6].xpos+130,GUIMenus[6].ypos+445,80,35,color(190,30,45),color(120,15,10),true,false); //DMX
		  LinkerButtons[22] = new Button("Send",GUIMenus[6].xpos+150,GUIMenus[6].ypos+45,100,30,ColButtonsBG, ColButtonsHL,false,false); //Main S&T
		  LinkerButtons[21] = new Button("Clear",GUIMenus[6].xpos+120,GUIMenus[6].ypos+260,100,60,color(190,30,45),color(120,15,10),false,false); //Clear

		  // Repeat counts 1 to LEDChanTotal * 4, start 4; the maximum is fixed from the channel
		  // count at startup.
		  for(int i = 0; i!=MultiSliders.length;i++)
		  MultiSliders[i] = new SliderBar(GUIMenus[7].xpos+10,GUIMenus[7].ypos+110+(i*50),75,10,4,1,(LEDChanTotal*4),color(255),color(0),color(200,200,200),color(0),true,false);

		  //Control Menu

		  ControlButtonsA[0] = new Button("Alter Speed", GUIMenus[8].xpos+20,GUIMenus[8].ypos+60,100,25,ColButtonsBG, ColButtonsHL,true,true);
		  // Control modes 0-6 in ControlButtonsA, one selected at a time; Alter Speed (0, just
		  // above) starts selected.
		  ControlButtonsA[1] = new Button("Flash Stepping", GUIMenus[8].xpos+140,GUIMenus[8].ypos+60,120,25,ColButtonsBG, ColButtonsHL,true,false);
		  ControlButtonsA[2] = new Button("Cycle Control", GUIMenus[8].xpos+270,GUIMenus[8].ypos+60,100,25,ColButtonsBG, ColButtonsHL,true,false);
		  ControlButtonsA[3] = new Button("Color Swap", GUIMenus[8].xpos+20,GUIMenus[8].ypos+100,120,25,ColButtonsBG, ColButtonsHL,true,false);
		  ControlButtonsA[4] = new Button("Select Setting and Stall", GUIMenus[8].xpos+320,GUIMenus[8].ypos+100,160,25,ColButtonsBG, ColButtonsHL,true,false);
		  ControlButtonsA[5] = new Button("Select Setting", GUIMenus[8].xpos+170,GUIMenus[8].ypos+100,120,25,ColButtonsBG, ColButtonsHL,true,false);
		  ControlButtonsA[6] = new Button("Pause", GUIMenus[8].xpos+390,GUIMenus[8].ypos+60,90,25,ColButtonsBG, ColButtonsHL,true,false);

		  // ControlButtonsB: 0-7 setting numbers and 8-11 Multi 1-4 from this loop, then 12 Send,
		  // 13 Up, 14 Down, 15 Ignore Linker, 16 and 17 colour swap, 18 Toggle Pause, 19 Load
		  // Demo.
		  for(int i = 0; i!=12;i++)
				if(i<8)
			     ControlButtonsB[i] = new Button(""+(i+1),GUIMenus[8].xpos+30+(i*40),GUIMenus[8].ypos+240,35,35,ColButtonsBG, ColButtonsHL,true,false);
				else
			  ControlButtonsB[i] = new Button("Multi "+(i+1-8),GUIMenus[8].xpos+160+((i-8)*70),GUIMenus[8].ypos+200,60,25,ColButtonsBG, ColButtonsHL,true,false);

		  // Setting 1 starts selected in the control menu.
		  ControlButtonsB[0].Selected = true;
		  ControlButtonsB[12] = new Button("Send Cmd.",GUIMenus[8].xpos+360,GUIMenus[8].ypos+240,120,35,color(190,30,45),color(120,15,10),false,false); //Send
		  ControlButtonsB[13] = new Button("Up", GUIMenus[8].xpos+160,GUIMenus[8].ypos+200,60,25,color(45,105,45), ColButtonsHL,false,false);
		  ControlButtonsB[14] = new Button("Down", GUIMenus[8].xpos+240,GUIMenus[8].ypos+200,60,25,color(45,105,45), ColButtonsHL,false,false);
		  ControlButtonsB[15] = new Button("Ignore Linker", GUIMenus[8].xpos+150,GUIMenus[8].ypos+160,120,25,ColButtonsBG, ColButtonsHL,true,false);
		  ControlButtonsB[16] = new Button("Increment Color Swap", GUIMenus[8].xpos+20,GUIMenus[8].ypos+200,160,25,color(45,105,45), ColButtonsHL,false,false);
		  ControlButtonsB[17] = new Button("Reset Color Swap", GUIMenus[8].xpos+200,GUIMenus[8].ypos+200,130,25,color(45,105,45), ColButtonsHL,false,false);
		  ControlButtonsB[18] = new Button("Toggle Pause", GUIMenus[8].xpos+180,GUIMenus[8].ypos+200,100,25,color(45,105,45), ColButtonsHL,false,false);
		  ControlButtonsB[19] = new Button("Load Demo", GUIMenus[8].xpos+30,GUIMenus[8].ypos+160,100,25,color(45,105,45), ColButtonsHL,false,false);

		  // ControlSlider[0] is a 16-bit value sent as two bytes; ControlSlider[1] is a divisor
		  // that draw() uses to shrink the first slider's range.
		  ControlSlider[0] = new SliderBar(GUIMenus[8].xpos+120,GUIMenus[8].ypos+140,340,24,0,0,(256*256)-1,color(255),color(0),color(200,200,200),color(0),true,false);
		  ControlSlider[1] = new SliderBar(GUIMenus[8].xpos+120,GUIMenus[8].ypos+170,200,16,1,1,255,color(255),color(0),color(200,200,200),color(0),true,false);

		  //Reset Side Menu Buttons Display

		  for(int i = 0; i!=LSideButtons.length;i++)
			  LSideButtons[i].display();

		  for(int i = 0; i!=RSideButtons.length;i++)
			 RSideButtons[i].display();

		  //
		  //Initialization of the Three Dimensional Array
		  //

		  for(int i = 0; i!=8;i++)
		  {
			// Clears frames 0-63 of every setting; a new int array already starts at zero.
			for(int i1 = 0; i1!=64;i1++)
			{
			  for(int i2 = 0;i2!=300;i2++) //Populate Array (To Prevent out of Index Errors)
			 	 GreyScaleStorage[i][i1][i2] = 0; 
			} 
		  }
		  for(int i = 0; i!=8;i++)
		    for(int i1 = 0; i1!=300;i1++) //Per Setting Pixel Value Storage Initialization
				  ChannelFrameIndex[i][i1] = 0; //Default 0

		  // With the defaults TotalFrames starts at 8, one frame per setting.
		  for(int i = 0; i!=UserSettings.length;i++)
		     TotalFrames += UserSettings[i].FrameLength;
	     // Workspace geometry for the LED ring, then the first full draw and the COM port hint.
	     ShapeSize = 200;
	     centX=512;
	     centY=340;
         LEDShapeBuild();
         Refresh();
         delay(20);
         DisplayHelp(5);
	  }

	/**
	 * Writes one dot correction byte per channel after serialEvent confirms command 56. Within
	 * each block of 16 the slider order is reversed, so byte 0 takes slider 15 and byte 16 takes
	 * slider 31; only the first LEDChanTotal bytes are written, with no SendDelay pacing.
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
	// Clears the flag serialEvent set before the transfer, so the mouse handlers accept input
	// again.
	UploadingFlag = false;

	Refresh();
	}

	/**
	 * Uploads only the selected setting after serialEvent confirms command 75. Byte order: speed,
	 * length minus one, mode (1 when FadeFlash, else 2), direction, DeviceArraySize first-frame
	 * bytes, DeviceArraySize channel index bytes, at least 64 transition bytes, 28 zeros, then the
	 * frame data padded with zeros to DeviceDemoFrames * LEDChanTotal + 200 bytes. The bytes go
	 * through SendDelay so the device gets a pause after each packet.
	 */
	public void SendDemo() {

	// Progress bar estimate of packets beyond the frame data for this upload.
	LoadingBarDiv = 23;

	myPort.write(SpeedSliders[SelectedSetting].Value);
	SendDelay();
	myPort.write(UserSettings[SelectedSetting].FrameLength-1);
	SendDelay();
	if (UserSettings[SelectedSetting].FadeFlash == true) {
		myPort.write(1);  //Fade
	} 
	else {
		myPort.write(2);  //Flash
	}
	SendDelay();
	myPort.write(UserSettings[SelectedSetting].ForwardReverse);

	SendDelay();

	// Flash settings send zeros here instead of their first frame.
	for (int x=0;x!=DeviceArraySize;x++) {
		SendDelay();
		if (UserSettings[SelectedSetting].FadeFlash == false) {
			myPort.write(0);
		} 
		else {
			myPort.write(GreyScaleStorage[SelectedSetting][0][x]);  //Send first grey scale frame
		}
	}

	//Extra Data Block
	for (int x=0;x!=DeviceArraySize;x++) {
		SendDelay();
		myPort.write(ChannelFrameIndex[SelectedSetting][x]);
	}

	// Unused transition slots stay 127, no slide, so a short setting still sends a full block.
	int y = 0;
	for (int x=0;x!=256;x++) {
		SlideBuild[x] = 127;
	}
	for (int z=0;z!=UserSettings[SelectedSetting].FrameLength;z++) {
		if (SettingFrames[SelectedSetting][z].SlideUpDown == 1) {
			SlideBuild[y] = 127-SettingFrames[SelectedSetting][z].SlideValue;
		} 
		else if (SettingFrames[SelectedSetting][z].SlideUpDown == 2) {
			SlideBuild[y] = 127 + SettingFrames[SelectedSetting][z].SlideValue;
		}
		else {
			SlideBuild[y] = 127;
		}
		y ++;
	}

	// At least 64 transition bytes: a device with 16 demo frames still gets 64, one with 100 gets
	// 100.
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
	for (int x=0;x!=UserSettings[SelectedSetting].FrameLength;x++) {
		// Copies into GreyScaleHold so the offset overlay below never alters the edited frames.
		for (int q=0;q!=LEDChanTotal;q++) {
			GreyScaleHold[SelectedSetting][x][q] = GreyScaleStorage[SelectedSetting][x][q];
		}
	}    

	if (UserSettings[SelectedSetting].OffsetEnable == true) { //Apply color offset
		for (int x=0;x!=UserSettings[SelectedSetting].FrameLength;x++) {
			for(int q=0;q!=LEDChanTotal;q++) {
				// In offset mode every LED of frame x takes offset colour x: channel q gets the
				// red, green or blue part by q % 3, so channel 4 gets green.
				switch(q%3) {
				case 0:
					GreyScaleHold[SelectedSetting][x][q] = (int)red(OffsetColors[SelectedSetting][x]);
					break;
				case 1:
					GreyScaleHold[SelectedSetting][x][q] = (int)green(OffsetColors[SelectedSetting][x]);
					break;
				case 2:
					GreyScaleHold[SelectedSetting][x][q] = (int)blue(OffsetColors[SelectedSetting][x]);
					break;
				}
			}
		}
	}

	// z counts frame bytes sent so the padding fills the rest: 4 frames of 24 channels send 96,
	// and a device with 16 demo frames then gets 384 - 96 + 200 = 488 zeros.
	int z=0;
	for (int x=0;x!=UserSettings[SelectedSetting].FrameLength;x++) {//Send animation data
		for (int q=0;q!=LEDChanTotal;q++) {
			z++;
			myPort.write(GreyScaleHold[SelectedSetting][x][q]);
			SendDelay();
		}
	}

	for(int x=0;x!=((DeviceDemoFrames*LEDChanTotal)-z)+200;x++) {  //Pad the remaining space with zeros
		myPort.write(0);
		SendDelay();
	}

	// Transfer done: re-enables mouse input and redraws over the progress box.
	UploadingFlag=false;
	Refresh();
	}

	/**
	 * Second stage of a settings upload, run by serialEvent once the device confirms the command
	 * queued by StartDataUpload. Sends every setting's frames in setting order, one byte per
	 * channel after the offset overlay, then pads the last packet with counting bytes so the total
	 * is a whole number of DeviceWORDsize packets, as announced in DataByte1.
	 */
	public void SendFrameData() {

	// Pacing restarts so packet borders begin at the first frame byte.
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

	// Turns the remainder from StartDataUpload into a filler count. A remainder of 16 with packets
	// of 32 gives 16 filler bytes with values 0..15. This overwrites DataByte2, so StartDataUpload
	// must run again before the next call.
	DataByte2 = DeviceWORDsize-DataByte2;
	for(int x=0;x!=DataByte2;x++) {  //Fill up the last block
		myPort.write(x);
		SendDelay();
	}

	// UploadingFlag stays set through the whole SendSettings and SendFrameData chain and is
	// cleared here.
	UploadingFlag = false;
	Refresh();

	}

	/**
	 * First stage of the settings upload for hardware other than ID 208, run by serialEvent after
	 * command 100 is confirmed. Sends the multi sets, linker map and per-setting options, first
	 * frames, channel indexes, 256 transition bytes, the linked input count minus one and a
	 * 15-byte trailer, then calls StartDataUpload so the frame data follows under its own command.
	 */
	public void SendSettings() {

	DelayCounter = 0;
	LoadingBarDiv = 24; 
	ByteCounter = 0;
	
	// 48 multi linker bytes, then 48 repeat counts, then 32 zeros.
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

	// Mode byte: 1 when FadeFlash is true, 2 otherwise.
	for(int x=0;x!=8;x++) {
		SendDelay();
		if (UserSettings[x].FadeFlash == true) {
			myPort.write(1);
		}
		else {
			myPort.write(2);
		}
	}

	// MapStart is the sum of the lengths of the settings before it, sent and stored back into
	// UserSettings: lengths 3, 2 and 4 give starts 0, 3 and 5.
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
			// Flash settings send zeros instead of their first frame.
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
			myPort.write(ChannelFrameIndex[x][y]);
		}
	}

	// Transition bytes for all frames in the same concatenated order that MapStart indexes.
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

	// Always 256 bytes, the whole SlideBuild array.
	for (int x=0;x!=256;x++) {
		SendDelay();
		myPort.write(SlideBuild[x]);
	}

	// Number of linked inputs, sent minus one: all eight linked gives 7.
	int z=0;
	SendDelay();

	for(int x=0;x!=8;x++) {
		if (LinkerMap[x] != 255) {
			z++;
		}
	}
	myPort.write(z-1);
	
	// Fixed trailer of the bytes 0 to 14.
	for(int x=0;x!=15;x++) {
		SendDelay();
		myPort.write(x);
	}

	// Short pause, then queue the frame data command; serialEvent answers its handshake by calling
	// SendFrameData.
	delay(10);
	StartDataUpload();
	}

	/**
	 * Paces bulk transfers. Called once per byte, it pauses 20 ms after every DeviceWORDsize bytes
	 * and draws the progress bar one step longer. The step is 280 px divided by the expected
	 * packet count, frame packets plus LoadingBarDiv: 8 frames of 24 channels in 32-byte packets
	 * with the settings estimate of 24 give 6 + 24 = 30 steps of about 9.3 px.
	 */
	public void SendDelay() {

	DelayCounter ++;
	if (DelayCounter >= DeviceWORDsize) {
		DelayCounter = 0;
		delay(20);
		image(LoadingBox,350,300);
		UploadCounter ++;
		float ProgressBarSize = 280.0F/(floor((PacketSize*LEDChanTotal)/DeviceWORDsize)+LoadingBarDiv);            
		noStroke();
		fill(0);
		rect(370,340,ProgressBarSize*UploadCounter,19);
	}
	}

	/**
	 * Complete upload for hardware 208 with firmware 2, sent in one go without a frame data
	 * command. Order: linker map, linked input count, 23 zeros, DeviceMaxFrames transition bytes,
	 * speeds, lengths minus one, mode bytes (2 when FadeFlash, else 1), MapStart offsets, first
	 * frames and channel indexes of LEDChanTotal bytes per setting, then all frame data padded
	 * with zeros to 512 bytes.
	 */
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

	for (int x=0;x!=8;x++) { // Linker map
		myPort.write(LinkerMap[x]);
	}

	// Linked input count as it is, where SendSettings sends it minus one.
	myPort.write(z);

	// Twenty-three zero bytes in three runs.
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

	// Only the first DeviceMaxFrames transition bytes are sent.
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

	// Mode byte: 2 when FadeFlash is true, 1 otherwise.
	for(int x=0;x!=8;x++) {
		if (UserSettings[x].FadeFlash == true) {
			myPort.write(2);
		}
		else {
			myPort.write(1);
		}
		SendDelay();
	}
	
	// MapStart offsets computed as in SendSettings and stored back into UserSettings.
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
			myPort.write(ChannelFrameIndex[x][z1]);
			SendDelay();
		}
	}

	// These copy loops also call SendDelay, so the pacing counter and progress bar advance here
	// although nothing is written.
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

	// z now counts frame bytes, for the padding below.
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

	// Frame data is padded to 512 bytes: 8 one-frame settings at 24 channels send 192 bytes and
	// then 320 zeros.
	s = 512-z;
	for(int x=0;x!=s;x++) {  //Pad up to 512 bytes with zeros
		myPort.write(0);
		SendDelay();
	}

	UploadingFlag = false;
	// Redraws only the open menu; the rest of the screen stays as the upload left it.
	GUIMenus[SelectedMenu].display();
	}

	/**
	 * Queues command 1 for the frame data that SendFrameData sends. DataByte1 is the packet count
	 * and DataByte2 the bytes in the last partial packet: 10 frames of 24 channels make 240 bytes,
	 * which in 32-byte packets gives 240 / 32 + 1 = 8 packets and a remainder of 16.
	 */
	public void StartDataUpload() {

	PacketSize = 0;

	for (int x=0;x!=8;x++) {
		for (int y=0;y!=UserSettings[x].FrameLength;y++) {
			PacketSize ++;
		}
	}

	// Flag set before the header goes out so the confirmation in serialEvent starts SendFrameData.
	UploadRequestSent = true;
	SendRequest();
	CmdByte = 1;
	DataByte1 = floor((PacketSize*LEDChanTotal)/DeviceWORDsize)+1;
	DataByte2 = ((PacketSize*LEDChanTotal)%DeviceWORDsize); //Bytes in the last partial packet
	}

	/**
	 * Queues command 100; when the device confirms, serialEvent picks Send8Chan or SendSettings
	 * from the hardware ID and firmware.
	 */
	public void StartSettingsUpload() {
	// The progress bar restarts here; the frame data stage that follows continues the same bar.
	UploadCounter = 0;
	SettingsRequestSent = true;
	SendRequest();
	CmdByte = 100;  
	DataByte1 = 0;
	DataByte2 = 0;
	}

	/**
	 * Queues command 56, whose confirmation runs SendDotCorrection. The condition lets every
	 * hardware ID through except 208.
	 */
	public void StartDotCorrectionUpload() {
	if ((HardwareID != 208)||((HardwareID == 160)&&(FirmwareV == 2))) {
		UploadCounter = 0;
		DotCorrectionRequestSent = true;
		SendRequest();
		CmdByte = 56;  
		DataByte1 = 0;
		DataByte2 = 0;
	}
	}

	/**
	 * Checks that the device supports demos and that the selected setting fits in
	 * DeviceDemoFrames, then queues command 75, whose confirmation runs SendDemo.
	 */
	public void StartDemoUpload() {
	if (DeviceDemoFrames == 0) {
		DisplayHelp(32);  //Hardware does not support demo mode   
		return;
	}
	else if ((UserSettings[SelectedSetting].FrameLength)>DeviceDemoFrames) {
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

	/**
	 * Queues command 60 with OnOff in the first data byte; serialEvent flips LiveMode when the
	 * device confirms.
	 */
	public void ToggleLiveMode(int OnOff) {
	LiveModeSent = true;
	SendRequest();
	CmdByte = 60;
	DataByte1 = OnOff;
	DataByte2 = 0;
	}

	/**
	 * Queues command 90 with no data and no follow-up transfer.
	 */
	public void SettingsUp() {
	SendRequest();
	CmdByte = 90;  
	DataByte1 = 0;
	DataByte2 = 0;
	}

	/**
	 * Queues command 91 with no data and no follow-up transfer.
	 */
	public void SettingsDown() {
	SendRequest();
	CmdByte = 91;  
	DataByte1 = 0;
	DataByte2 = 0;
	}

	/**
	 * Starts the handshake by writing three fixed header bytes and setting RequestSent. Since it
	 * only writes the header, callers set CmdByte and the data bytes right after it returns and
	 * serialEvent sends them once the device has replied twice. Hardware 208 with firmware 1 is
	 * refused with help 31, and nothing is sent while no port is selected.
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
			// A failed write returns before RequestSent is set by this call.
			return;
		}
	}
	
	/**
	 * Callback named in selectInput and selectOutput; Processing calls it when the dialog closes,
	 * passing null when it was cancelled, in which case nothing changes.
	 */
	public synchronized void fileSelected(File selection) { 
		if (selection != null) {
			SelectedLocation = selection.getAbsolutePath(); //Full path of the selected file
			switch(FileBrowserAction) {
			case 1:  //Load custom LED shape
				CustomShapeLocation = SelectedLocation;
				ConfigShape = 6;
				LEDShapeBuild();
				GUIMenus[SelectedMenu].display();
			break;
			case 2:  //Save User Configs
				// The chosen name gets .csmm added; SaveUserConfigs then keeps the name up to its
				// first dot and adds .csmm again, so choosing show gives show.csmm and show.txt
				// also gives show.csmm.
				SaveUserConfigs(SelectedLocation + ".csmm");
				GUIMenus[SelectedMenu].display(); //Refresh page to remove directions
				DisplayHelp(41);  //File Saved!
			break;
			case 3: //Load User Configs
				LoadUserConfigs(SelectedLocation);
				GUIMenus[SelectedMenu].display(); //Refresh page to put demo text back
				DisplayHelp(42);  //Text - Data Loaded!
			break;
			}
		}
	}

	/**
	 * Fills the device limits from saves/hardwareconfig.txt once the identity bytes arrive, or
	 * clears them when HardwareID is 0. The table is tab-separated with a header line; its columns
	 * are 0 ID, 1 name, 3 channels, 4 LEDs per channel, 5 multi support, 6 max frames, 7 packet
	 * size, 8 demo frames, 9 dot correction, 10 array size.
	 */
	public void LoadHardwareConfig() {
	
	// Set even when no row matches; COMConnect overwrites it after a disconnect. Clearing
	// AutoConnect stops draw() from trying further ports.
	DevStatus = "Connected";
	AutoConnect = false;

	String ConfigLines[] = loadStrings("saves/hardwareconfig.txt");
	String[] ConfigArgs;

	// No device: zero channels and LEDs, and return without redrawing.
	if (HardwareID == 0) {
		DeviceName = "None";
		LEDChanTotal = 0;
		DeviceMaxPerChan = 0;
		DeviceMaxFrames = 0;
		DeviceArraySize = 8;
		DeviceFirmware = "Firmware Unknown";
		LEDTotal = 0;
		ConfigSliders[0].Maximum = LEDTotal;
		ConfigSliders[0].Value = LEDTotal;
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
			if (PApplet.parseInt(ConfigArgs[9]) == 1) {
				DotCorrectionEnabled = true;
			}
			if (PApplet.parseInt(ConfigArgs[5]) == 0) {
				MultiSupportFlag = false;
			}
			else {
				MultiSupportFlag = true;
			}
			// Firmware 100 or more is shown as demo firmware: version 102 with revision 1 reads
			// Demo v.2b.
			if (FirmwareV < 100) {
				DeviceFirmware = "Firmware v." + FirmwareV + FWR[FirmwareRev];
			} 
			else {
				DeviceFirmware = "Demo v." + (FirmwareV-100) + FWR[FirmwareRev];
			}
			// 24 channels with 16 LEDs each give LEDTotal 384. The icon count is set to one icon
			// per colour slot (8) around BuildRound, and ColorSlider[3] starts at the same count.
			LEDTotal = LEDChanTotal*DeviceMaxPerChan;
			ConfigSliders[0].Maximum = LEDTotal;
			ConfigSliders[0].Value = LEDChanTotal/3;
			BuildRound();
			ConfigSliders[0].Value = LEDChanTotal/3;  //Reset to default
			ColorSlider[3].Minimum = LEDChanTotal/3;  //Min Position
			ColorSlider[3].Value = LEDChanTotal/3;  //Reset to default
		}
	}
	delay(100);
	Refresh();
	}

    /**
     * Makes the selected setting's mode, direction and slide buttons match its data, then redraws
     * buttons 0-3 and the slide amount slider. In cycle mode the selected frame's slide is cleared
     * first, so in that mode the selected frame never keeps a slide; a frame without a slide shows
     * amount 1.
     */
    public void FigureSettingsButtons() {

        // reset all
        SettInfoButtons[SelectedSetting][0].Selected = false;
        SettInfoButtons[SelectedSetting][1].Selected = false;
        SettInfoButtons[SelectedSetting][2].Selected = false;
        SettInfoButtons[SelectedSetting][3].Selected = false;
        SettInfoButtons[SelectedSetting][4].Selected = false;
        SettInfoButtons[SelectedSetting][5].Selected = false;

        if (UserSettings[SelectedSetting].FadeFlash) {
            SettInfoButtons[SelectedSetting][1].Selected = true;

            if (UserSettings[SelectedSetting].ForwardReverse == 0) {
                SettInfoButtons[SelectedSetting][5].Selected = true;
            } else {
                SettInfoButtons[SelectedSetting][4].Selected = true;
            }
            SettingFrames[SelectedSetting][SelectedFrame].SlideValue = 127;
            SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown = 0x00;
        } else {
            SettInfoButtons[SelectedSetting][0].Selected = true;
        }

        if (SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown == 0x01) {
            SettInfoButtons[SelectedSetting][2].Selected = true;
        } else if (SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown == 0x02) {
            SettInfoButtons[SelectedSetting][3].Selected = true;
        } else if (SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown == 0x00) {
            SlideFrameSliders[SelectedSetting].Value = 0x01;
        }

        for (int i = 0; i != 4; i++) {
            SettInfoButtons[SelectedSetting][i].display();
        }

        SlideFrameSliders[SelectedSetting].display();
    }

    /**
     * Builds an offset cycle for the selected setting from its OffsetMaxFrames colours. Frame 0
     * gets a blended colour per LED and ChannelFrameIndex gets the colour pair each channel starts
     * in; the setting becomes a cycle of OffsetMaxFrames frames with offset enabled. The uploads
     * later replace each frame's data with that frame's flat offset colour.
     */
    public void GenerateOffset() {

        // Clears the slide amount of the first 64 frames.
        for (int h = 0; h != 64; h++) {
            SettingFrames[SelectedSetting][h].SlideValue = 127;
        }
        UserSettings[SelectedSetting].FadeFlash = true;
        WorkSpaceButtons[3].Selected = true;

        // Set Sliders
        UserSettings[SelectedSetting].FrameLength = OffsetMaxFrames[SelectedSetting];
        UserSettings[SelectedSetting].OffsetEnable = true;

        SettInfoButtons[SelectedSetting][0].Selected = false;
        SettInfoButtons[SelectedSetting][1].Selected = true;
        SettInfoButtons[SelectedSetting][2].Selected = false;
        SettInfoButtons[SelectedSetting][3].Selected = false;
        SelectedFrame = 0;
        // frame/channel
        for (int c = 0; c != 16; c++) {
            ChannelFrameIndex[SelectedSetting][c] = 0x00;
        }

        // Position advance per LED so that ColorSlider[3] LEDs span the whole cycle, divided as
        // ints: 4 colours over 8 LEDs give 256 * 4 / 8 = 128, so LED 1 is halfway from colour 0 to
        // 1, LED 2 starts the pair 1-2, and an LED 8 would be back at colour 0.
        float stepSize = (256 * OffsetMaxFrames[SelectedSetting]) / ColorSlider[3].Value;
        int lowIndex = 0;
        int highIndex = 1;
        float fraction = 0.0f;
        // Blend position within the current color pair, 0-255. It is an int, so
        // `position += stepSize` drops any fraction of the step on every LED.
        int position = 0;

        // initial set
        GreyScaleStorage[SelectedSetting][0][0] = (int) red(OffsetColors[SelectedSetting][0]);
        GreyScaleStorage[SelectedSetting][0][1] = (int) green(OffsetColors[SelectedSetting][0]);
        GreyScaleStorage[SelectedSetting][0][2] = (int) blue(OffsetColors[SelectedSetting][0]);

        // LED 0 starts exactly at colour 0, in the pair starting at 0.
        ChannelFrameIndex[SelectedSetting][0] = 0x00;
        ChannelFrameIndex[SelectedSetting][1] = 0x00;
        ChannelFrameIndex[SelectedSetting][2] = 0x00;

        int lowValue = 0;
        int highValue = 0;
        // Channels 0-2 were set above, so blending starts with LED 1.
        for (int i = 3; i != LEDChanTotal; i++) {

            switch (i % 3) {
                // Only the red channel advances the position, so green and blue of the same LED
                // use the same position and the same color pair.
                case 0:

                    position += stepSize;
                    // Crossing 256 moves to the next color pair, keeping only the remainder: 192 +
                    // 64 = 256 gives position = 0 on the next pair.
                    if (position > 255) {
                        position = position - 256;
                        // reset
                        if (highIndex == OffsetMaxFrames[SelectedSetting] - 1) {
                            // After the last colour the pair wraps to (last, first), closing the
                            // cycle the same way the offset menu's gradient does; the next
                            // crossing gives (0, 1) again.
                            highIndex = 0x00;
                            lowIndex = OffsetMaxFrames[SelectedSetting] - 1;
                        } else {
                            highIndex += 1;
                            lowIndex = highIndex - 1;
                        }
                    }

                    fraction = position / 256.0f;
                    lowValue = (int) red(OffsetColors[SelectedSetting][lowIndex]);
                    highValue = (int) red(OffsetColors[SelectedSetting][highIndex]);

                    // Linear blend, rounded. Low 0 and high 200 at position = 64 gives 0 +
                    // round(200 * 0.25) = 50. The falling case mirrors it: 200 down to 0 gives 150.
                    if (lowValue == highValue) {
                        GreyScaleStorage[SelectedSetting][0][i] = lowValue;
                    } else if (lowValue < highValue) {
                        GreyScaleStorage[SelectedSetting][0][i] = round((highValue - lowValue) * fraction) + lowValue;
                    } else {
                        GreyScaleStorage[SelectedSetting][0][i] = lowValue - round((lowValue - highValue) * fraction);
                    }

                    // Records the pair's lower index as the channel's start frame; green and blue
                    // of the same LED record the same index.
                    ChannelFrameIndex[SelectedSetting][i] = lowIndex;
                    break;

                case 1:

                    fraction = position / 256.0f;
                    lowValue = (int) green(OffsetColors[SelectedSetting][lowIndex]);
                    highValue = (int) green(OffsetColors[SelectedSetting][highIndex]);

                    if (lowValue == highValue) {
                        GreyScaleStorage[SelectedSetting][0][i] = lowValue;
                    } else if (lowValue < highValue) {
                        GreyScaleStorage[SelectedSetting][0][i] = round((highValue - lowValue) * fraction) + lowValue;
                    } else {
                        GreyScaleStorage[SelectedSetting][0][i] = lowValue - round((lowValue - highValue) * fraction);
                    }

                    ChannelFrameIndex[SelectedSetting][i] = lowIndex;

                    break;
                case 2:

                    fraction = position / 256.0f;
                    lowValue = (int) blue(OffsetColors[SelectedSetting][lowIndex]);
                    highValue = (int) blue(OffsetColors[SelectedSetting][highIndex]);

                    if (lowValue == highValue) {
                        GreyScaleStorage[SelectedSetting][0][i] = lowValue;
                    } else if (lowValue < highValue) {
                        GreyScaleStorage[SelectedSetting][0][i] = round((highValue - lowValue) * fraction) + lowValue;
                    } else {
                        GreyScaleStorage[SelectedSetting][0][i] = lowValue - round((lowValue - highValue) * fraction);
                    }

                    ChannelFrameIndex[SelectedSetting][i] = lowIndex;

                    break;
            }
        }
        // TotalFrames is recounted because this setting's FrameLength changed.
        FrameCursor = 0;
        TotalFrames = 0;
        for (int i = 0; i != UserSettings.length; i++) {
            TotalFrames += UserSettings[i].FrameLength;
        }
        Refresh();
    }

    /**
     * Toggles the connection. With a port open it closes it and resets the device state to no
     * device; otherwise it opens port comport of Serial.list() at 19200 baud, queues command 4,
     * and lets serialEvent read the identity bytes that arrive while ConnectionRequestSent is set.
     */
    public void COMConnect(int comport) {

        if (COMselected == true) {
            myPort.stop();
            for (int i = 1; i <= Serial.list().length; i++) {
                COMButtons[i].Selected = false;
                COMButtons[i].display();
            }

            COMselected = false;
            DeviceConnected = false;
            AutoConnect = false;
            ConnectionRequestSent = false;
            HardwareID = 0x00;
            FirmwareV = 0x00;
            portName = "";
            // With HardwareID 0 this clears the device limits; DevStatus is set afterwards because
            // LoadHardwareConfig marks it Connected.
            LoadHardwareConfig();
            DevStatus = "Unconnected";
            DisplayHelp(3);
        } else {
            try {
                portName = Serial.list()[comport];
                myPort = new Serial(this, portName, 19200);
                // COMselected must be true before SendRequest, which sends nothing without it.
                COMselected = true;
                CmdByte = 0x04;
                DataByte1 = 0x00;
                DataByte2 = 0x00;
                SendRequest();
                // serialEvent takes the two handshake replies in its earlier branches, so the
                // identity bytes that follow are counted from 0.
                ConnectionRequestSent = true;
                ReceptionCounter = 0x00;
            } catch (Exception e) { // deselect the port button on failure
                COMButtons[comport + 1].Selected = false;
                COMButtons[comport + 1].display();
            }
            // Shows the no-device hint until the identity arrives and serialEvent replaces it with
            // help 19.
            DisplayHelp(3);
            UploadRequestSent = false;
        }
    }

    /**
     * Clears the help area to the background color, then draws message HelpNum. An unknown number
     * leaves the area blank but is still recorded in LastHelpNum.
     */
    public void DisplayHelp(int HelpNum) {

        noStroke();

        fill(SketchBGColor);
        // Clears a 390 by 75 box; messages are drawn wrapped into it, short ones into its top 45
        // px.
        rect(280, 40, 390, 75);
        textSize(12);
        fill(SketchGenFontColor);
        // Set Helptext
        if (HelpNum == 1) {
            text("Multi Linker Not Yet Added. Please Check for Updates", 280, 40, 390, 45);
        } else if (HelpNum == 2) {
            text("Sound Reactivity Not Yet Added. Please Check for Updates", 280, 40, 390, 45);
        } else if (HelpNum == 3) {
            text("No Compatible Devices Found, Check USB Connections and Ensure the Device is powered up. Then Restart the software.", 280, 40, 390, 75);
        } else if (HelpNum == 4) {
            text("Multi Settings not implemented on connected device.", 280, 40, 390, 45);
        } else if (HelpNum == 5) {
            text("Please Select a COM port to connect to. Or use the Auto Button. If no device is found, but is plugged in, restart the software.", 280, 40, 390, 75);
        } else if (HelpNum == 6) {
            text("Save/Load Successful", 280, 40, 390, 45);
        } else if (HelpNum == 7) {
            text("Save/Load Canceled", 280, 40, 390, 45);
        } else if (HelpNum == 8) {
            text("Command Failed, Check The Connection And try command again. If it fails restart the Device and Software", 280, 40, 390, 75);
        } else if (HelpNum == 9) {
            text("After a slider has been selected their values can be changed by using the Up/Down/Left/Right Arrow Keys on your keyboard", 280, 40, 390, 75);
        } else if (HelpNum == 10) {
            text("Please Visit www.maker.example/colormotion for instructions, info and updates.", 280, 40, 390, 75);
        } else if (HelpNum == 11) {
            text("This function is not avaiable when using the Demonstration Firmware. Please visit the website to purchase a microcontroller with compatible firmware. Or use the Demo button to view a pattern.", 280, 40, 390, 75);
        } else if (HelpNum == 12) {
            text("Selected COM Port is in use or unreachable", 280, 40, 390, 75);
        } else if (HelpNum == 13) {
            text("Frame Select Not an Option in Offset Mode. Everything is generated, either Upload or click the Disable Offset button to cancel the offset and return to normal usage.", 280, 40, 390, 75);
        } else if (HelpNum == 14) {
            text("Maximum Frames Reached, Either maximum for the device or Maximum that the software supports. Try removing some from other settings.", 280, 40, 390, 75);
        } else if (HelpNum == 15) {
            text("Offset Frame is not enabled for this Setting.", 280, 40, 390, 75);
        } else if (HelpNum == 16) {
            text("Use the Add/Remove Buttons to select the amount of frames needed. Then Click a Frame square to select, it will highlight, then adjust the sliders to the desired color. Repeat with more frames, when finished press Generate", 280, 40, 390, 75);
        } else if (HelpNum == 17) {
            text("This Frame is set to Slide. Please use the lower left panel to alter this setting. ", 280, 40, 390, 75);
        } else if (HelpNum == 18) {
            text("Offset Settings can only be Cycles. Please click the Disable Offset button to switch to a different mode. The values can not be altered.", 280, 40, 390, 75);
        } else if (HelpNum == 19) {
            text("Click on the circles to open the greyscale gradient menu, click the Frame buttons or use the Offset Setting Button to create a pattern.", 280, 40, 390, 75);
        } else if (HelpNum == 20) {
            text("Select the shape and LED amount, then optionally, use the Channel Color Buttons to select a display color. Color does not affect the pattern or effects and is just for display.", 280, 40, 390, 75);
        } else if (HelpNum == 21) {
            text("Please close the current menu first.", 280, 40, 390, 75);
        } else if (HelpNum == 22) {
            text("Click a Save button to save the current settings, or a Load button to load settings. Or load the preset, choose the correct one for your controller.", 280, 40, 390, 75);
        } else if (HelpNum == 23) {
            text("Click the Enter Live Mode Button, then adjust the sliders to change the channel values. Press Leave Live Mode before exiting the menu.", 280, 40, 390, 75);
        } else if (HelpNum == 24) {
            text("Not yet Implemented, check for new version.", 280, 40, 390, 75);
        } else if (HelpNum == 25) {
            text("Use the Sliders to adjust the amount of LEDs, then use the Color Channnel buttons to pick a display color.", 280, 40, 390, 75);
        } else if (HelpNum == 26) {
            text("A web browser should have opened to www.maker.example/monomotion.html Updates, Instructions and Download can be found there.", 280, 40, 390, 75);
        } else if (HelpNum == 27) {
            text("Connect the lines from the white circles to the Settings, this is the order they can be switched through when pressing the button(s).", 280, 40, 390, 75);
        } else if (HelpNum == 28) {
            text("Connect the lines from the white circles to the Settings, This will be the order the multi pattern cycles through.", 280, 40, 390, 75);
        } else if (HelpNum == 29) {
            text("Setting has too many frames to Demonstarte. Pleaes remove some. Current Device has a maximum of " + DeviceDemoFrames + ".", 280, 40, 390, 75);
        } else if (HelpNum == 30) {
            text("Forward and Reverse can only be utilized in a Cycle Setting.", 280, 40, 390, 75);
        } else if (HelpNum == 31) {
            text("Firmware Version Not Supported, Please use older version, or contact for help.", 280, 40, 390, 75);
        } else if (HelpNum == 32) {
            text("Current Device does not support Demonstration", 280, 40, 390, 75);
        } else if (HelpNum == 33) {
            text("Incompatible Save File, Please try a different or make a new one.", 280, 40, 390, 75);
        } else if (HelpNum == 34) {
            text("Precisely edit the Paint Value using the Slider Bar in the bottom left corner.(Indicated by the red outline) Press the black circles to select the color to edit. Or the Paint Value box can be clciked to select from a gradient.", 280, 40, 390, 75);
        } else if (HelpNum == 35) {
            text("Paint Enabled, click on an LED Icon to set the color to the current Paint Value color. Click button again when finished.", 280, 40, 390, 75);
        } else if (HelpNum == 36) {
            text("Click on the desired color on the gradient to select it as the Paint Value color.", 280, 40, 390, 75);
        } else if (HelpNum == 37) {
            text("CTRL+C Pressed. Frame has been Copied.", 280, 40, 390, 75);
        } else if (HelpNum == 38) {
            text("CTRL+C Pressed. Frame has been pasted.", 280, 40, 390, 75);
        } else if (HelpNum == 39) {
            text("Software not compatible with that function. Contact if you have any questions.", 280, 40, 390, 75);
        } else if (HelpNum == 40) {
            text("Use the external program Motion Coordinates, to create a coordinate file that can be loaded by selecting it from the file browser.", 280, 40, 390, 75);
        } else if (HelpNum == 41) {
            text("File Saved to your selected location, please close the Load/Save Menu", 280, 40, 390, 75);
        } else if (HelpNum == 42) {
            text("File Loaded from your selected location, please close the Load/Save Menu", 280, 40, 390, 75);
        }
        LastHelpNum = HelpNum;
    }

    /**
     * Draws the control menu: the seven mode buttons, then the controls of the selected mode.
     * Modes 4 and 5 draw the same controls and differ only in the command codes GUIPressControl
     * sends for them.
     */
    public void DisplayControlMenu() {

        int pMenu = 0x00;

        image(ControlMenu, GUIMenus[8].xpos, GUIMenus[8].ypos);

        // Display left buttons
        for (int i = 0; i != ControlButtonsA.length; i++) {
            ControlButtonsA[i].display();
        }

        // find selected
        for (int i = 0; i != ControlButtonsA.length; i++) {
            if (ControlButtonsA[i].Selected) {
                pMenu = i;
            }
        }

        switch (pMenu) {
            case 0:

                // display sliders
                ControlSlider[0].display();
                ControlSlider[1].display();
                fill(0);
                textSize(18);
                text("Value: " + ControlSlider[0].Value, ControlSlider[0].xpos - 110, ControlSlider[0].ypos + 20);
                textSize(14);
                text("Sesitivity:", ControlSlider[1].xpos - 70, ControlSlider[1].ypos + 10);

                ControlButtonsB[12].display();

                break;

            case 1:

                ControlButtonsB[13].display();
                ControlButtonsB[14].display();

                fill(0);
                textSize(14);
                text("Remember to Select the Setting with Stall before trying to Flash Step", GUIMenus[8].xpos + 20, GUIMenus[8].ypos + 180);

                break;

            case 2:

                // display sliders
                ControlSlider[0].display();
                ControlSlider[1].display();
                fill(0);
                textSize(18);
                text("Value: " + ControlSlider[0].Value, ControlSlider[0].xpos - 110, ControlSlider[0].ypos + 20);
                textSize(14);
                text("Sesitivity:", ControlSlider[1].xpos - 70, ControlSlider[1].ypos + 10);

                // 256 per frame, the same scale that GenerateOffset uses for one color blend: 3
                // frames x 256 = 768.
                text("A Setting with 3 Frames takes a value of 768 to do a full cycle of the pattern. ", GUIMenus[8].xpos + 10, GUIMenus[8].ypos + 220);

                ControlButtonsB[12].display();

                break;
            case 3:

                for (int i = 0; i != 8; i++) {
                    ControlButtonsB[i].display();
                }

                ControlButtonsB[12].display();
                ControlButtonsB[16].display();
                ControlButtonsB[17].display();
                break;

            case 4:

                // display setting number buttons
                for (int i = 0; i != 8; i++) {
                    ControlButtonsB[i].display();
                }

                ControlButtonsB[15].display();
                ControlButtonsB[19].display();
                ControlButtonsB[12].display();

                // extra buttons shown while button 15 is selected
                if (ControlButtonsB[15].Selected == true) {
                    ControlButtonsB[8].display();
                    ControlButtonsB[9].display();
                    ControlButtonsB[10].display();
                    ControlButtonsB[11].display();
                }

                textSize(16);
                fill(0);
                text("Setting Number:", ControlButtonsB[0].xpos, ControlButtonsB[0].ypos - 10);
                break;

            case 5:

                // display setting number buttons
                for (int i = 0; i != 8; i++) {
                    ControlButtonsB[i].display();
                }

                ControlButtonsB[15].display();
                ControlButtonsB[19].display();
                ControlButtonsB[12].display();

                // extra buttons shown while button 15 is selected
                if (ControlButtonsB[15].Selected == true) {
                    ControlButtonsB[8].display();
                    ControlButtonsB[9].display();
                    ControlButtonsB[10].display();
                    ControlButtonsB[11].display();
                }

                textSize(16);
                fill(0);
                text("Setting Number:", ControlButtonsB[0].xpos, ControlButtonsB[0].ypos - 10);
                break;

            case 6:

                ControlButtonsB[18].display();
                break;
        }

    }

    /**
     * Draws the multi menu for SelectedMulti. LinkerButtons 16-22 are shared with the linker menu,
     * so both display methods move them to their own positions first; the press handlers test the
     * same objects, so clicks match whichever menu was drawn last.
     */
    public void DisplayMultiMenu() {

        image(MultiMenu, GUIMenus[7].xpos, GUIMenus[7].ypos);
        LinkerButtons[22].xpos = GUIMenus[7].xpos + 305;
        LinkerButtons[22].ypos = GUIMenus[7].ypos + 50;
        LinkerButtons[21].xpos = GUIMenus[7].xpos + 170;
        LinkerButtons[21].ypos = GUIMenus[7].ypos + 260;
        LinkerButtons[16].xpos = GUIMenus[7].xpos + 140;
        LinkerButtons[16].ypos = GUIMenus[7].ypos + 50;
        LinkerButtons[17].xpos = GUIMenus[7].xpos + 185;
        LinkerButtons[17].ypos = GUIMenus[7].ypos + 50;
        LinkerButtons[18].xpos = GUIMenus[7].xpos + 230;
        LinkerButtons[18].ypos = GUIMenus[7].ypos + 50;
        LinkerButtons[19].xpos = GUIMenus[7].xpos + 275;
        LinkerButtons[19].ypos = GUIMenus[7].ypos + 50;

        // Slider values are reloaded from MultiCounter on each draw, so switching multi sets shows
        // that set's counts; draw() writes drags back.
        for (int g = 0; g != MultiSliders.length; g++) {
            MultiSliders[g].Value = MultiCounter[SelectedMulti][g];
            MultiSliders[g].display();
            // draw text showing repeat and value
            fill(SketchGenFontColor);
            textSize(14);
            text("Repeat: " + MultiSliders[g].Value, GUIMenus[7].xpos + 10, GUIMenus[7].ypos + 105 + (g * 50));
        }

        // Highlights the selected multi set's button.
        blend(MultiPressed, 0, 0, 35, 35, LinkerButtons[16 + SelectedMulti].xpos, LinkerButtons[16 + SelectedMulti].ypos, 35, 35, LIGHTEST);

        // While dragging, a line follows the mouse from the dragged input and that input's stored
        // link is not drawn.
        if (LineDraggingLinker) {
            stroke(LinkerLineColor);
            strokeWeight(2.0f);
            line(LinkerButtons[LineDragNum].xpos + 15, LinkerButtons[LineDragNum].ypos + 15, mouseX, mouseY);
            for (int i = 0; i != 8; i++) {
                if (i != LineDragNum && MultiLinkerMap[SelectedMulti][i] != 255) {
                    // Draw line to each mapped position
                    stroke(LinkerLineColor);
                    strokeWeight(2.0f);
                    // An entry value v links to LinkerButtons[v + 8].
                    line(LinkerButtons[i].xpos + 25, LinkerButtons[i].ypos + 15, LinkerButtons[MultiLinkerMap[SelectedMulti][i] + 8].xpos + 30, LinkerButtons[MultiLinkerMap[SelectedMulti][i] + 8].ypos + 15);
                }
            }
        } else {
            // display lines showing connections
            for (int i = 0; i != 8; i++) {
                if (MultiLinkerMap[SelectedMulti][i] != 255) {
                    // Draw line to each mapped position
                    stroke(LinkerLineColor);
                    strokeWeight(2.0f);
                    line(LinkerButtons[i].xpos + 25, LinkerButtons[i].ypos + 15, LinkerButtons[MultiLinkerMap[SelectedMulti][i] + 8].xpos + 30, LinkerButtons[MultiLinkerMap[SelectedMulti][i] + 8].ypos + 15);
                }
            }
        }
        noStroke();

    }

	/**
	 * Draws the linker menu with one line per linked input: value 12 goes to the DMX button (20),
	 * any other value v to LinkerButtons[v + 8], and 0xFF draws nothing. While an input is dragged
	 * its line follows the mouse instead.
	 */
	public void DisplayLinkerMenu() {
		image(LinkerMenu, GUIMenus[6].xpos, GUIMenus[6].ypos);
		LinkerButtons[22].xpos = GUIMenus[6].xpos + 150;
		LinkerButtons[22].ypos = GUIMenus[6].ypos + 50;
		LinkerButtons[21].xpos = GUIMenus[6].xpos + 115;
		LinkerButtons[21].ypos = GUIMenus[6].ypos + 105;
		LinkerButtons[16].xpos = GUIMenus[6].xpos + 130;
		LinkerButtons[16].ypos = GUIMenus[6].ypos + 340;
		LinkerButtons[17].xpos = GUIMenus[6].xpos + 175;
		LinkerButtons[17].ypos = GUIMenus[6].ypos + 340;
		LinkerButtons[18].xpos = GUIMenus[6].xpos + 130;
		LinkerButtons[18].ypos = GUIMenus[6].ypos + 385;
		LinkerButtons[19].xpos = GUIMenus[6].xpos + 175;
		LinkerButtons[19].ypos = GUIMenus[6].ypos + 385;

		if (LineDraggingLinker) {
			stroke(LinkerLineColor);
			strokeWeight(2);
			line(LinkerButtons[LineDragNum].xpos + 15, LinkerButtons[LineDragNum].ypos + 15, mouseX, mouseY);

			for (int i = 0; i != 8; i++) {
				if (i != LineDragNum && LinkerMap[i] != 0xFF) {
					stroke(LinkerLineColor);
					strokeWeight(2);
					if (LinkerMap[i] == 12) {
						line(LinkerButtons[i].xpos + 25, LinkerButtons[i].ypos + 15, LinkerButtons[20].xpos + 40,
								LinkerButtons[20].ypos + 15);
					} else {
						line(LinkerButtons[i].xpos + 25, LinkerButtons[i].ypos + 15,
								LinkerButtons[LinkerMap[i] + 8].xpos + 15, LinkerButtons[LinkerMap[i] + 8].ypos + 15);
					}
				}
			}
		} else {
			for (int i = 0; i != LinkerMap.length; i++) {
				if (LinkerMap[i] != 0xFF) {
					stroke(LinkerLineColor);
					strokeWeight(2);
					if (LinkerMap[i] == 12) {
						line(LinkerButtons[i].xpos + 25, LinkerButtons[i].ypos + 15, LinkerButtons[20].xpos + 40,
								LinkerButtons[20].ypos + 15);
					} else {
						line(LinkerButtons[i].xpos + 25, LinkerButtons[i].ypos + 15,
								LinkerButtons[LinkerMap[i] + 8].xpos + 15, LinkerButtons[LinkerMap[i] + 8].ypos + 15);
					}
				}
			}
		}
		noStroke();
	}

	/**
	 * Top-right device summary: free frames are DeviceMaxFrames minus TotalFrames, and RGB
	 * channels are channels / 3.
	 */
	public void DisplayHardwareInfo() {
		fill(SketchGenFontColor);
		textSize(16);
		text("Available Frames: " + (DeviceMaxFrames - TotalFrames), 800, 30);
		text("Device Channels: " + LEDChanTotal, 800, 50);
		text("Device RGB Channels: " + (LEDChanTotal / 3), 800, 70);
		text("Max LEDs/Channel: " + DeviceMaxPerChan, 800, 90);
		for (int i = 0; i != Buttons.length; i++) {
			Buttons[i].display();
		}
	}

	/**
	 * While the gradient is open it covers the channel sliders; clicks on it pick colours in
	 * GUIPressLiveMode.
	 */
	public void DisplayLiveModeMenu() {
		image(LiveModeMenu, GUIMenus[5].xpos, GUIMenus[5].ypos);
		for (int i = 0; i != LiveModeButtons.length; i++) {
			LiveModeButtons[i].display();
		}
		if (LiveModeGradientOpen) {
			image(LiveModeGradient, GUIMenus[5].xpos + 65, GUIMenus[5].ypos + 60);
		} else {
			textSize(12);
			// Only the device's channels get a slider and label.
			for (int i = 0; i != LEDChanTotal; i++) {
				fill(SketchGenFontColor);
				text("Chan " + (i + 1) + ":", LiveModeSliders[i].xpos - 55, LiveModeSliders[i].ypos + 10);
				LiveModeSliders[i].display();
			}
		}
	}

	/**
	 * Draws the slot buttons and, while a save or load waits for confirmation, the confirm box
	 * with the target file's device name, shape code, channel count and date from PrevString.
	 */
	public void DisplaySaveLoadMenu() {
		image(SaveLoadMenu, GUIMenus[4].xpos, GUIMenus[4].ypos);
		for (int i = 0; i != SaveLoadButtons.length; i++) {
			SaveLoadButtons[i].display();
		}
		if (SaveConfirm) {
			image(ConfirmBox, 300, 300);
			textSize(16);
			fill(SketchGenFontColor);
			text(PrevString[4], 470, 392);
			text(PrevString[3], 470, 412);
			text(PrevString[1], 470, 432);
			text(PrevString[6], 470, 450);
		}
	}

	/**
	 * Draws the workspace under the offset panel, then the colour sliders with their values, the
	 * colour cycle as gradient bands, markers for where each LED falls in the cycle, and the
	 * colour boxes.
	 */
	public void DisplayOffsetMenu() {
		GUIMenus[0].display();
		image(OffsetMenu, GUIMenus[3].xpos, GUIMenus[3].ypos);
		for (int i = 0; i < OffsetButtons.length; i++) {
			OffsetButtons[i].display();
		}
		for (int i = 0; i != ColorSlider.length; i++) {
			ColorSlider[i].display();
		}
		textSize(16);
		fill(SketchGenFontColor);
		noStroke();
		text(ColorSlider[0].Value, GUIMenus[3].xpos + 75, GUIMenus[3].ypos + 65);
		text(ColorSlider[1].Value, GUIMenus[3].xpos + 75, GUIMenus[3].ypos + 85);
		text(ColorSlider[2].Value, GUIMenus[3].xpos + 75, GUIMenus[3].ypos + 105);
		text(ColorSlider[3].Value, GUIMenus[3].xpos + 75, GUIMenus[3].ypos + 45);

		// Each colour gets a band of 450 / count px, so 4 colours give 112 px bands; the last band
		// blends back to colour 0, as GenerateOffset does.
		int segmentWidth = 450 / OffsetMaxFrames[SelectedSetting];
		for (int i = 0; i != OffsetMaxFrames[SelectedSetting]; i++) {
			if (i == OffsetMaxFrames[SelectedSetting] - 1) {
				setGradient(GUIMenus[3].xpos + 230 + (i * segmentWidth), GUIMenus[3].ypos + 50, segmentWidth, 50,
						OffsetColors[SelectedSetting][i], OffsetColors[SelectedSetting][0]);
			} else {
				setGradient(GUIMenus[3].xpos + 230 + (i * segmentWidth), GUIMenus[3].ypos + 50, segmentWidth, 50,
						OffsetColors[SelectedSetting][i], OffsetColors[SelectedSetting][i + 1]);
			}
		}

		text("Channel Start Offset:", GUIMenus[3].xpos + 80, GUIMenus[3].ypos + 120);
		// One marker per RGB LED, spaced as if ColorSlider[3] LEDs fill the 450 px bar: with 8
		// LEDs and a value of 16 the spacing is 28 px and the markers cover half the bar.
		for (int i = 0; i != LEDChanTotal / 3; i++) {
			if ((LEDChanTotal / 3) == ColorSlider[3].Value) {
				image(PointMark, GUIMenus[3].xpos + 230 + (i * (450 / (LEDChanTotal / 3))), GUIMenus[3].ypos + 87);
				text(i + 1, GUIMenus[3].xpos + 230 + (i * (450 / (LEDChanTotal / 3))), GUIMenus[3].ypos + 120);
			} else {
				image(PointMark, GUIMenus[3].xpos + 230 + (i * (450 / ColorSlider[3].Value)), GUIMenus[3].ypos + 87);
				text(i + 1, GUIMenus[3].xpos + 230 + (i * (450 / ColorSlider[3].Value)), GUIMenus[3].ypos + 120);
			}
		}

		// The selected box gets an outline in the inverse of its colour.
		for (int i = 0; i != OffsetMaxFrames[SelectedSetting]; i++) {
			fill(OffsetColors[SelectedSetting][i]);
			if (i == OffsetSelectedFrame) {
				strokeWeight(2);
				stroke(255 - red(OffsetColors[SelectedSetting][i]), 255 - green(OffsetColors[SelectedSetting][i]),
						255 - blue(OffsetColors[SelectedSetting][i]));
			}
			rect(GUIMenus[3].xpos + 50 + (i * 40), GUIMenus[3].ypos + 125, 30, 30);
			noStroke();
		}
	}

	/**
	 * Draws the settings panel for the selected setting, frame and LED. The sliders are loaded
	 * from the data first, but not while a slider is dragged, so the stored value does not
	 * overwrite a drag in progress.
	 */
	public void DisplaySettingInfo() {

		// SlideValue 127 is the no-slide value and shows as amount 1.
		if (SettingFrames[SelectedSetting][SelectedFrame].SlideValue == 127 && !GlobalDragging) {
			SlideFrameSliders[SelectedSetting].Value = 1;
		} else {
			if (SettingFrames[SelectedSetting][SelectedFrame].SlideValue != 127 && !GlobalDragging)
				SlideFrameSliders[SelectedSetting].Value = SettingFrames[SelectedSetting][SelectedFrame].SlideValue;
		}

		float red, green, blue;
		image(SettingsInfo, GUIMenus[2].xpos, GUIMenus[2].ypos);
		fill(SketchGenFontColor);
		textSize(18);
		text("Setting " + (SelectedSetting + 1), 910, 542);
		textSize(16);
		text("Frame: " + (SelectedFrame + 1) + " - LED:" + (SelectedLED + 1), 885, 625);
		textSize(14);
		noStroke();
		fill(0);
		ellipse(890, 685, 12, 12);
		ellipse(890, 700, 12, 12);
		ellipse(890, 715, 12, 12);
		fill(SketchGenFontColor);
		// The colour slider shows the chosen component of PaintValue in edit-paint mode, otherwise
		// channel SelectedLED * 3 + component of the frame.
		switch (SettingInfoColSelect) {
		case 0:
			text("Red Select:", 890, 735);
			fill(255, 0, 0);
			ellipse(890, 685, 12, 12);
			if (EditPaintValue) {
				GreyValueSliders[SelectedSetting].Value = (int) red(PaintValue);
			} else {
				GreyValueSliders[SelectedSetting].Value = GreyScaleStorage[SelectedSetting][SelectedFrame][SelectedLED
						* 3];
			}
			break;
		case 1:
			text("Green Select:", 890, 735);
			fill(0, 255, 0);
			ellipse(890, 700, 12, 12);
			if (EditPaintValue) {
				GreyValueSliders[SelectedSetting].Value = (int) green(PaintValue);
			} else {
				GreyValueSliders[SelectedSetting].Value = GreyScaleStorage[SelectedSetting][SelectedFrame][SelectedLED
						* 3 + 1];
			}
			break;
		case 2:
			text("Blue Select:", 890, 735);
			fill(0, 0, 255);
			ellipse(890, 715, 12, 12);
			if (EditPaintValue) {
				GreyValueSliders[SelectedSetting].Value = (int) blue(PaintValue);
			} else {
				GreyValueSliders[SelectedSetting].Value = GreyScaleStorage[SelectedSetting][SelectedFrame][SelectedLED
						* 3 + 2];
			}
			break;
		}
		fill(SketchGenFontColor);
		text("Speed: " + SpeedSliders[SelectedSetting].Value, 890, 560);
		textSize(12);
		text("Amount: " + SlideFrameSliders[SelectedSetting].Value, 885, 670);
		SlideFrameSliders[SelectedSetting].display();
		noStroke();
		// Veils the slide amount slider when the frame has no slide.
		if (SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown == 0) {
			fill(SketchBGColor, 128);
			rect(885, 660, 200, 20);
		}
		// In edit-paint mode a red frame marks the panel and the swatch shows PaintValue.
		if (EditPaintValue) {
			strokeWeight(6);
			fill(0, 0, 0, 0);
			stroke(255, 0, 0);
			rect(875, 660, 150, 105);
			noStroke();
			red = red(PaintValue);
			green = green(PaintValue);
			blue = blue(PaintValue);
			fill(PaintValue);
		} else {
			red = GreyScaleStorage[SelectedSetting][SelectedFrame][SelectedLED * 3];
			green = GreyScaleStorage[SelectedSetting][SelectedFrame][SelectedLED * 3 + 1];
			blue = GreyScaleStorage[SelectedSetting][SelectedFrame][SelectedLED * 3 + 2];
			fill(red, green, blue);
		}
		stroke(0);
		strokeWeight(1);
		rect(980, 680, 35, 35);
		noStroke();
		fill(SketchGenFontColor);
		textSize(14);
		textLeading(14);
		text("Red: " + (int) red + "\nGreen: " + (int) green + "\nBlue: " + (int) blue, 900, 690);
		SettInfoButtons[SelectedSetting][0].display();
		SettInfoButtons[SelectedSetting][1].display();
		SettInfoButtons[SelectedSetting][2].display();
		SettInfoButtons[SelectedSetting][3].display();
		SettInfoButtons[SelectedSetting][4].display();
		SettInfoButtons[SelectedSetting][5].display();
		SpeedSliders[SelectedSetting].display();
		GreyValueSliders[SelectedSetting].display();
	}

	/**
	 * Full redraw in layer order: background, COM buttons, side button overlays, the open menu,
	 * the help text, device info and status lines. The help message is drawn again because the
	 * background covers it.
	 */
	public void Refresh() {
		background(SketchBGColor);
		image(BackGround, 0, 0);
		for (int i = 0; i < COMButtons.length; i++) {
			COMButtons[i].display();
		}
		for (int i = 0; i != RSideButtons.length; i++) {
			RSideButtons[i].display();
		}
		for (int i = 0; i != LSideButtons.length; i++) {
			LSideButtons[i].display();
		}
		GUIMenus[SelectedMenu].display();

		DisplayHelp(LastHelpNum);

		DisplayHardwareInfo();
		/*
		 * Device Status Selection Menu Name/Firmware
		 */
		noStroke();
		textSize(18);
		fill(SketchGenFontColor);
		textSize(18);
		text("Device Status: " + DevStatus, 20, 10, 240, 140);
		text("Select COM Port: " + portName, 15, 40, 240, 100);
		textSize(14);
		text("Device: " + DeviceName + ", " + DeviceFirmware, 285, 13, 440, 440);
	}

	/**
	 * Redraws the frame strip with one button per frame of the selected setting, veiled in offset
	 * mode where frames cannot be picked, then the workspace tools.
	 */
	public void FrameButtonsDisplay() {
		fill(SketchBGColor);
		noStroke();
		rect(135, 590, 730, 120);
		for (int i = 0; i != UserSettings[SelectedSetting].FrameLength; i++) {
			AddFrameButtons[i].display();
		}
		if (UserSettings[SelectedSetting].OffsetEnable) {
			fill(SketchBGColor, 128);
			rect(135, 590, 730, 120);
		}
		// The Enable Offset button mirrors the setting's offset flag on every draw.
		WorkSpaceButtons[3].Selected = UserSettings[SelectedSetting].OffsetEnable;
		for (int i = 0; i != WorkSpaceButtons.length; i++) {
			WorkSpaceButtons[i].display();
		}
		// Outlines the swatch while the colour pick tool waits for a click.
		if (WorkSpaceButtons[5].Selected) {
			stroke(255, 0, 0);
			strokeWeight(4);
			rect(WorkSpaceButtons[5].xpos, WorkSpaceButtons[5].ypos, 30, 30);
		}
	}

	/**
	 * Shows either the dot correction sliders, while that toggle is on, or the LED icons, icon
	 * count slider and channel colour buttons; then a label with the icon count or the dragged dot
	 * correction value.
	 */
	public void DisplayConfigMenu() {
		image(ConfigMenuImg, GUIMenus[1].xpos, GUIMenus[1].ypos);
		String s = "LED Total";
		// With more channels than the 96 dot correction sliders, no sliders are drawn and help 39
		// is shown.
		if (LEDChanTotal <= DotCorrection.length) {
			if (ConfigFuncButtons[5].Selected) {
				ConfigFuncButtons[6].display();
				for (int i = 0; i != LEDChanTotal; i++) {
					DotCorrection[i].display();
					fill(SketchGenFontColor);
					textSize(12);
					text("Chan " + (i + 1) + ":", DotCorrection[i].xpos - 50, DotCorrection[i].ypos + 10);
				}
				s = "Dot Correction Slider Value";
			}
		} else {
			DisplayHelp(39);
		}
		if (!ConfigFuncButtons[5].Selected) {
			if (ConfigSliders[0].Value != 0) {
				for (int i = 0; i != ConfigSliders[0].Value; i++) {
					LEDIcon[i].display();
				}
			}
			ConfigSliders[0].display();
			for (int i = 0; i != LEDChanTotal; i++) {
				ConfigButtons[i].display();
			}
			ConfigButtons[49].display();
		}
		// Clears the label area left of the slider before writing the new value.
		fill(SketchBGColor);
		noStroke();
		rect(ConfigSliders[0].xpos - 85, ConfigSliders[0].ypos, 75, ConfigSliders[0].Slheight);
		textSize(18);
		fill(SketchGenFontColor);
		if (!ConfigFuncButtons[5].Selected) {
			text(s + ": " + ConfigSliders[0].Value, ConfigSliders[0].xpos - 120, ConfigSliders[0].ypos + 20);
		} else {
			text(s + ": " + DotCorrection[SelectedSlider].Value, ConfigSliders[0].xpos - 95, ConfigSliders[0].ypos + 20);
		}
		textSize(12);
		text("Some Devices can handle more LEDs per channel, but unsupported by the software.", 270, 715);
	}

	/**
	 * Rebuilds LEDIcon for the current ConfigShape; code 3 only shows help 24 and leaves the icons
	 * unchanged.
	 */
	public void LEDShapeBuild() {
		switch (ConfigShape) {
		case 1:
			BuildRound();
			break;
		case 2:
			BuildSquare();
			break;
		case 3:
			BuildRect();
			break;
		case 4:
			BuildSpiral();
			break;
		case 5:
			BuildLine();
			break;
		case 6:
			BuildCustom();
			break;
		}
	}

	/**
	 * Places ConfigSliders[0].Value icons evenly on a circle of radius ShapeSize, starting at the
	 * top and going clockwise on screen: 8 icons sit 45° apart.
	 */
	public void BuildRound() {
		float r = 360 / ((float) ConfigSliders[0].Value);
		float theta = 0;
		try {
			// LEDs per colour slot, divided as ints: 16 icons over 8 slots give 2. Fewer than
			// three channels divide by zero, which the catch turns into 1.
			LEDsPerChan = ConfigSliders[0].Value / (LEDChanTotal / 3);
		} catch (Exception ex) {
			LEDsPerChan = 1;
		}
		for (int i = 0; i != ConfigSliders[0].Value; i++) {
			// Leaves this icon's colour slot in temp for the constructor below.
			LEDFillColor(i);
			double x = centX + ShapeSize * Math.sin(theta * Math.PI / 180.0);
			double y = centY + ShapeSize * -Math.cos(theta * Math.PI / 180.0);
			theta += r;
			LEDIcon[i] = new LEDgraphic(temp, (int) x, (int) y, LEDSize, color(255));
		}
	}

	/**
	 * Places icons round a square of side 2 * ShapeSize, a quarter per side, in a closed loop:
	 * bottom left to right, right side upward, top right to left, left side downward.
	 */
	public void BuildSquare() {
		if (ConfigSliders[0].Value == 0)
			return;

		int saveShapeSize = ShapeSize;
		// ShapeSize is doubled for the layout and restored at the end, so no path may return
		// between the two.
		ShapeSize = ShapeSize * 2;

		// Spacing between LEDs along one side. Each LED sits at the centre of its slot, so a 200
		// px side with 4 LEDs places them at 25, 75, 125 and 175. Only 4 * (Value / 4) icons are
		// rebuilt, so a total of 18 places 16, spaced as 16.
		float r = ShapeSize / (float) (ConfigSliders[0].Value / 4);
		int cc = 0;

		// Bottom
		for (int x = 0; x != ConfigSliders[0].Value / 4; x++) {
			LEDFillColor(cc);
			int rx = round(centX - (ShapeSize / 2) + (r / 2.0f) + r * x);
			int ry = centY + (ShapeSize / 2);
			LEDIcon[cc] = new LEDgraphic(temp, rx, ry, LEDSize, color(255));
			cc++;
		}
		// Right
		for (int x = 0; x != ConfigSliders[0].Value / 4; x++) {
			LEDFillColor(cc);
			int rx = centX + (ShapeSize / 2);
			int ry = round(centY + (ShapeSize / 2) - (r / 2.0f) - r * x);
			LEDIcon[cc] = new LEDgraphic(temp, rx, ry, LEDSize, color(255));
			cc++;
		}
		// Top
		for (int x = 0; x != ConfigSliders[0].Value / 4; x++) {
			LEDFillColor(cc);
			int rx = round((centX + (ShapeSize / 2) - (r / 2.0f) - r * x));
			int ry = centY - (ShapeSize / 2);
			LEDIcon[cc] = new LEDgraphic(temp, rx, ry, LEDSize, color(255));
			cc++;
		}
		// Left
		for (int x = 0; x != ConfigSliders[0].Value / 4; x++) {
			LEDFillColor(cc);
			int rx = centX - (ShapeSize / 2);
			int ry = round(centY - (ShapeSize / 2) + (r / 2.0f) + r * x);
			LEDIcon[cc] = new LEDgraphic(temp, rx, ry, LEDSize, color(255));
			cc++;
		}

		ShapeSize = saveShapeSize;

	}

	/**
	 * Places icons along an Archimedean spiral whose distance from the centre is awayStep * theta,
	 * starting 35 px out. Each step adds 35 / distance radians, so neighbours stay about 35 px
	 * apart along the curve. It stops at the requested count, or when theta passes thetaMax, in
	 * which case the icon count slider is lowered to the number placed.
	 */
	public void BuildSpiral() {
		int n = 0;
		radius = 120;
		float a = 35;
		iterationcounter = 0;

		// The loop variable theta hides the field of the same name.
		for (float theta = a / awayStep; theta <= thetaMax;) {

			if (iterationcounter == ConfigSliders[0].Value) {
				return;
			}

			float away = awayStep * theta;
			float around = theta + rotation;

			int x = round(centX + cos(around) * away);
			int y = round(centY + sin(around) * away);
			LEDFillColor(n);
			LEDIcon[n] = new LEDgraphic(temp, x, y, LEDSize, color(255));
			n++;

			theta += a / away;

			iterationcounter++;
		}
		ConfigSliders[0].Value = iterationcounter;
	}

  //Process LED configuration
  public void BuildLine() {
    if (ConfigSliders[0].Value == 0) {
      return;
    }
    // The line is 2.75 * ShapeSize long, split into equal slots with an icon at each slot centre,
    // numbered right to left: ShapeSize 200 gives 550 px and, for 10 icons, 55 px gaps starting
    // 27.5 px in from the right end. The row sits a quarter of the enlarged size (137 px) above
    // the centre.
    int saveShapeSize = ShapeSize;
    ShapeSize = round(ShapeSize * 2.75f);
    float gap = ((float) ShapeSize / ConfigSliders[0].Value);
    int counter = 0;
    for (int i = 0; i != ConfigSliders[0].Value; i++) {
      LEDFillColor(counter);
      LEDIcon[counter] = new LEDgraphic(temp, round((centX + ShapeSize/2 - gap/2) - (gap*i)), centY - ShapeSize/4, LEDSize, color(255));
      counter++;
    }
    ShapeSize=saveShapeSize;
    return;
  }

  /**
   * Colour slot of icon ledCounter, left in temp: with 24 channels there are 8 slots, so icon 9
   * gets slot 1.
   */
  public void LEDFillColor(int ledCounter) {
    //One color slot per RGB channel triple
    temp = ledCounter % (LEDChanTotal / 3);
    return;
  }

  /**
   * Shows the not-yet-implemented message and leaves the icons as they were.
   */
  public void BuildRect() {
    DisplayHelp(24);
  }

  public void BuildCustom() {
    String[] configInfo = loadStrings(CustomShapeLocation);
    String[] configdata = split(configInfo[0], '\t');
    // This LEDTotal is local and hides the field; the icon count slider is set from it.
    int groupCount = PApplet.parseInt(configdata[0]);
    int LEDTotal = PApplet.parseInt(configdata[1]); //LED Total
    int singleSystem=0;
    if (PApplet.parseBoolean(configdata[2])) {
      singleSystem=1;
    }
    ConfigSliders[0].Maximum = LEDTotal;
    ConfigSliders[0].Value = LEDTotal;

    String[] coords;
    int marginX=1000;
    int marginY=1000;
    int maxRangeX=0;
    int maxRangeY=0;

    for (int i=1; i!=configInfo.length; i++) {
      coords = split(configInfo[i], '\t');
      if (PApplet.parseInt(coords[0]) > maxRangeX) {
        maxRangeX=PApplet.parseInt(coords[0]);
      }
      if (PApplet.parseInt(coords[0]) < marginX) {
        marginX=PApplet.parseInt(coords[0]);
      }
      if (PApplet.parseInt(coords[1]) > maxRangeX) {
        maxRangeY=PApplet.parseInt(coords[1]);
      }
      if (PApplet.parseInt(coords[1]) < marginY) {
        marginY=PApplet.parseInt(coords[1]);
      }
    }

    int baseRange = maxRangeX-marginX;
    // ShapeSize / baseRange is divided as ints before the 1.5 factor: ShapeSize 200 and an x range
    // of 50 give round(4 * 1.5) = 6.
    int multiplier=round((ShapeSize/baseRange)*1.5f);
    // Half the scaled x width, subtracted on both axes to centre the shape.
    int halfSpan=(multiplier*baseRange)/2;

    // Single system: icon i gets colour slot i % slots, as in the built-in shapes.
    if (singleSystem!=0) { //Single System
      for (int i=0; i!=LEDTotal; i++) {
        coords = split(configInfo[1+i], '\t');
        LEDFillColor(i);
        LEDIcon[i] = new LEDgraphic(temp, centX - halfSpan + (multiplier*(PApplet.parseInt(coords[0]) - marginX)), centY - halfSpan + (multiplier*(PApplet.parseInt(coords[1]) - marginY)), LEDSize, color(255));
      }
    } else { //Multi System

      // groupCount groups of LEDTotal/groupCount LEDs each, and every LED in group j shares colour
      // slot j. Integer division drops the remainder: 30 LEDs in 4 groups places 28.
      for (int j=0; j!=groupCount; j++) {
        for (int i=0; i!=LEDTotal/groupCount; i++) {
          coords = split(configInfo[1+(j*(LEDTotal/groupCount))+i], '\t');
          LEDFillColor(j);
          LEDIcon[j*(LEDTotal/groupCount)+i] = new LEDgraphic(temp, centX - halfSpan + (multiplier*(PApplet.parseInt(coords[0]) - marginX)), centY - halfSpan + (multiplier*(PApplet.parseInt(coords[1]) - marginY)), LEDSize, color(255));
        }
      }
    }
    return;
  }

  /**
   * Handles a click in the control menu: selects a mode in ControlButtonsA, reads the selected
   * setting or multi button, then runs the mode's actions. Send buttons queue a command through
   * SendRequest and set CmdByte and the data bytes afterwards for serialEvent to send.
   */
  public void GUIPressControl() {
    //Hitboxes for every button A
    for (int i = 0; i != ControlButtonsA.length; i++) {
      if (ControlButtonsA[i].over()) { //Selected for the Rocker button object A
        //This Button has been pushed
        for (int j = 0; j != ControlButtonsA.length; j++) { //Deselect other controls
          ControlButtonsA[j].Selected = false;
        }
        // Every mode button was cleared just above, so this selects the clicked one; clicking the
        // selected mode again does not deselect it.
        ControlButtonsA[i].Selected = !ControlButtonsA[i].Selected;
      }
    }
    //Run through button A to see which is selected
    int pMenu = 0;
    int channel = 0;
    // The last selected button wins. With none selected, pMenu stays 0 and the ColorMotion actions
    // run.
    for (int i = 0; i != ControlButtonsA.length; i++) { //Go through each button, if selected makes pMenu := that button ID
      if (ControlButtonsA[i].Selected) {
        pMenu = i;
      }
    }
    //Run through the display buttons of B to see which is selected
    for (int i = 0; i != 12; i++) {
      if (ControlButtonsB[i].Selected) {
        channel = i;
      }
    }

    //Actions of each button
    switch(pMenu) {
      case 0: //ColorMotion
        if (ControlSlider[0].over()) {
          SliderSet = 8;
          SelectedSlider = 0;
          ControlSlider[0].Dragging = true;
          GlobalDragging = true;
        }
        if (ControlSlider[1].over()) {
          SliderSet = 8;
          SelectedSlider = 1;
          ControlSlider[1].Dragging = true;
          GlobalDragging = true;
        }
        if (ControlButtonsB[12].over()) { //Send Out
          SendRequest();
          CmdByte = 70; //Set Color
          // 16-bit value split into bytes: 1000 sends 3 and 232.
          DataByte1 = ControlSlider[0].Value>>8 & 0xFF; //Send byte for upper 8 bits
          DataByte2 = ControlSlider[0].Value & 0xFF; //Send byte for lower 8 bits
        }
        break;
      case 1: //Animation Sequence
        if (ControlButtonsB[13].over()) {
          ControlButtonsB[13].Selected = true;
          ControlButtonsB[13].display();
          SendRequest();
          // Command 82 with first data byte 0 for Up and 1 for Down.
          CmdByte = 82;
          DataByte1 = 0;
          DataByte2 = 0;
        } else if (ControlButtonsB[14].over()) {
          ControlButtonsB[14].Selected = true;
          ControlButtonsB[14].display();
          SendRequest();
          CmdByte = 82;
          DataByte1 = 1;
          DataByte2 = 0;
        }
        break;
      case 2: //Offset Generation
        if (ControlSlider[0].over()) {
          SliderSet = 8;
          SelectedSlider = 0;
          ControlSlider[0].Dragging = true;
          GlobalDragging = true;
        }
        if (ControlSlider[1].over()) {
          SliderSet = 8;
          SelectedSlider = 1;
          ControlSlider[1].Dragging = true;
          GlobalDragging = true;
        }
        if (ControlButtonsB[12].over()) { //Send Out
          SendRequest();
          CmdByte = 85; //Start Offset
          DataByte1 = ControlSlider[0].Value>>8 & 0xFF; //Send byte for upper 8 bits
          DataByte2 = ControlSlider[0].Value & 0xFF; //Send byte for lower 8 bits
        }
        break;
      case 3: //Color Linker
        // Setting buttons 0-7 are exclusive in this mode.
        for (int i = 0; i != 8; i++) {
          if (ControlButtonsB[i].over()) {
            for (int j = 0; j != 8; j++) {
              ControlButtonsB[j].Selected = false;
            }
            ControlButtonsB[i].Selected = !ControlButtonsB[i].Selected;
            ControlButtonsB[i].display();
          }
        }
        if (ControlButtonsB[16].over()) {
          // Buttons 16 and 17 send command 99 with second data byte 0 and 1.
          ControlButtonsB[16].Selected = true;
          ControlButtonsB[16].display();
          SendRequest();
          CmdByte = 99; //Overall Linker
          DataByte1 = 0;
          DataByte2 = 0;
        }
        if (ControlButtonsB[17].over()) {
          ControlButtonsB[17].Selected = true;
          ControlButtonsB[17].display();
          SendRequest();
          CmdByte = 99; //Multi Linker
          DataByte1 = 0;
          DataByte2 = 1;
        }
        if (ControlButtonsB[12].over()) { //Send Out
          SendRequest();
          CmdByte = 99; //Overall Linker
          // channel was read before this press updated the B selection, so the channel sent is the
          // one selected before the click, offset by one.
          DataByte1 = channel+1;
          DataByte2 = 0;
        }
        break;
      case 4: //Animation Control
        // Multi buttons 8-11 can be picked only while Ignore Linker (15) is selected.
        int displayLength = 8;
        if (ControlButtonsB[15].Selected) {
          displayLength = 12;
        }
        for (int i = 0; i != displayLength; i++) {
          if (ControlButtonsB[i].over()) {
            for (int j = 0; j != 12; j++) {
              ControlButtonsB[j].Selected = false; //Deselect all
            }
            ControlButtonsB[i].Selected = !ControlButtonsB[i].Selected; //Flip selected boolean
            ControlButtonsB[i].display();
          }
        }
        if (ControlButtonsB[12].over()) { //Send Out
          SendRequest();
          if (!ControlButtonsB[15].Selected) { //Mode Selection
            CmdByte = 81; //Editing Main Sequence
          } else {
            CmdByte = 80; //Editing Multi LED Sequence
          }
          // The data byte is the selected button index, 0-7 for a setting or 8-11 for a multi set.
          DataByte1 = channel; //Select Output Channel
          DataByte2 = 0;
        }
        if (ControlButtonsB[19].over()) { //OnOffButton
          SendRequest();
          CmdByte = 80; //Editing Multi LED Sequence
          // Load Demo sends command 80 with data byte 33.
          DataByte1 = 33; //Select Output Channel
          DataByte2 = 0;
        }
        if (ControlButtonsB[15].over()) {
          // Ignore Linker flips after the other checks, so the wider button range applies from the
          // next click.
          ControlButtonsB[15].Selected = !ControlButtonsB[15].Selected;
        }
        break;
      case 5: //Animation Edit
        int displayLengthB = 8;
        if (ControlButtonsB[15].Selected) {
          displayLengthB = 12;
        }
        for (int i = 0; i != displayLengthB; i++) {
          if (ControlButtonsB[i].over()) {
            for (int j = 0; j != 12; j++) {
              ControlButtonsB[j].Selected = false; //Deselect all
            }
            ControlButtonsB[i].Selected = !ControlButtonsB[i].Selected; //Flip selected boolean
            ControlButtonsB[i].display();
          }
        }
        if (ControlButtonsB[12].over()) { //Send Out
          SendRequest();
          if (!ControlButtonsB[15].Selected) { //Mode Selection
            CmdByte = 224; //Editing Main Sequence (0xE0)
          } else {
            CmdByte = 220; //Editing Multi LED Sequence (0xDC)
          }
          DataByte1 = channel; //Select Output Channel
          DataByte2 = 0;
        }
        if (ControlButtonsB[19].over()) { //OnOffButton
          SendRequest();
          CmdByte = 220; //Editing Multi LED Sequence (0xDC)
          DataByte1 = 33; //Select Output Channel
          DataByte2 = 0;
        }
        if (ControlButtonsB[15].over()) {
          ControlButtonsB[15].Selected = !ControlButtonsB[15].Selected;
        }
        break;
      case 6: //Animation Export
        ControlButtonsB[18].Selected = !ControlButtonsB[18].Selected; //Flip selected boolean
        ControlButtonsB[18].display();
        if (ControlButtonsB[18].over()) { //Send Out
          SendRequest();
          // Toggle Pause sends command 62 with no data.
          CmdByte = 62;
          DataByte1 = 0;
          DataByte2 = 0;
        }
        break;
    }
    return;
  }

  /**
   * Handles a click in the multi menu. An input click (0-7) starts a line, a target click (8-19)
   * during a drag ends it and stores target minus 8 in the selected multi set, Send and Clear act
   * when no line is being dragged, and buttons 16-19 pick the multi set.
   */
  public void GUIPressMulti() {
    for (int i = 0; i != MultiSliders.length; i++) { //Checks if Frames Sliders are clicked
      // SliderBar.over() also marks the slider as dragging.
      if (MultiSliders[i].over()) {
        SliderSet = 6;
        SelectedSlider = i;
        MultiSliders[i].Dragging = true;
        GlobalDragging = true;
      }
    }
    //Linker Buttons Section
    //0-7 Main In
    //8-19 Device Out
    //20 Map
    //21 Clear
    //22 Apply
    for (int i = 0; i != LinkerButtons.length; i++) {
      if (LinkerButtons[i].over() && i != 20) { //If LinkerButton is clicked that isn't MAP
        if (i < 8) {
          LineDragNum = i;
          LineDraggingLinker = true;
        } else if ( (i > 7) && (i < 20) && (LineDraggingLinker == true) ) {
          LineDraggingLinker = false;
          MultiLinkerMap[SelectedMulti][LineDragNum] = i - 8;
        }
        // Send uploads every setting, including the multi sets, through StartSettingsUpload.
        if (i == 22 && !LineDraggingLinker) { //Apply
          StartSettingsUpload();
        } else if (i == 21 && !LineDraggingLinker) { //Clear
          for (int j = 0; j != 8; j++) {
            MultiLinkerMap[SelectedMulti][j] = 255;
          }
        } else if (i > 15 && i < 20) { //Multi selector
          LinkerButtons[16].Selected = false; //Select no other Multis
          LinkerButtons[17].Selected = false; //Select no other Multis
          LinkerButtons[18].Selected = false; //Select no other Multis
          LinkerButtons[19].Selected = false; //Select no other Multis
          LinkerButtons[i].Selected = !LinkerButtons[i].Selected;
          blend(MultiPressed, 0, 0, 35, 35, LinkerButtons[i].xpos, LinkerButtons[i].ypos, 35, 35, LIGHTEST);
          SelectedMulti = i - 16; //Sets selected multi
        }
      }
    }
    return;
  }

  /**
   * Handles a click in the linker menu: input circles 0-7 start a line, targets 8-19 end it with
   * target minus 8, DMX (20) ends it with code 12, Clear sets every input to 255 and Send starts
   * the settings upload.
   */
  public void GUIPressLinker() {
    for (int i = 0; i != LinkerButtons.length; i++) {
      if (LinkerButtons[i].over()) {
        if (i < 8) {
          LineDragNum = i;
          LineDraggingLinker = true;
        } else if ( (i > 7) && (i < 20) && (LineDraggingLinker == true) ) {
          //Update
          LineDraggingLinker = false;
          if (i < 21) {
            LinkerMap[LineDragNum] = i - 8;
          }
        }
        if (i == 22 && !LineDraggingLinker) { //Apply
          StartSettingsUpload();
        } else if (i == 21 && !LineDraggingLinker) {
          //Clear
          for (int j = 0; j != 8; j++) {
            LinkerMap[j] = 255;
          }
        } else if (i == 20) {
          LineDraggingLinker = false;
          LinkerMap[LineDragNum] = 12;
        }
      }
    }
    return;
  }

  /**
   * Handles a click in the live mode menu. Buttons switch the gradient or the output mode; PWM
   * runs the sketch at 30 frames per second and serial at 15. With the gradient open, each click
   * samples the pixel under the mouse into the next RGB triple of sliders and sends all channels;
   * otherwise a click starts a slider drag.
   */
  public void GUIPressLiveMode() {
    for (int i = 0; i != LiveModeButtons.length; i++) {
      if (LiveModeButtons[i].over()) {
        LiveModeButtons[i].Selected = !LiveModeButtons[i].Selected;
        LiveModeButtons[i].display();
        switch (i) {
          case 0: //Gradient Toggle Button
            LiveModeGradientOpen = !LiveModeGradientOpen;
            SelectedSlider = 0;
            break;
          case 1: //PWM Only Button
            LiveModeButtons[1].Selected = true;
            LiveModeButtons[2].Selected = false;
            frameRate(30);
            ToggleLiveMode(1);
            break;
          case 2: //Serial Button
            LiveModeButtons[1].Selected = false;
            LiveModeButtons[2].Selected = true;
            frameRate(15);
            ToggleLiveMode(0); //0 for Serial
            break;
        }
        GUIMenus[SelectedMenu].display();
        return; //If ANY of the color LiveModeButtons are clicked
      }
    }
    if (LiveModeGradientOpen) {
      int c = get(mouseX, mouseY);
      image(PointMark, mouseX-6, mouseY-6);
      // Triples are filled in turn and wrap: with 24 channels the eighth click fills 21-23 and the
      // ninth goes back to 0-2.
      if (SelectedSlider < LEDChanTotal) { //If not the last LED of the course
        LiveModeSliders[SelectedSlider].Value = (int) red(c);
        LiveModeSliders[SelectedSlider+1].Value = (int) green(c);
        LiveModeSliders[SelectedSlider+2].Value = (int) blue(c);
        SelectedSlider += 3;
      } else {
        SelectedSlider = 0;
        LiveModeSliders[SelectedSlider].Value = (int) red(c);
        LiveModeSliders[SelectedSlider+1].Value = (int) green(c);
        LiveModeSliders[SelectedSlider+2].Value = (int) blue(c);
        SelectedSlider += 3;
      }
      // Sends all channel values straight to the port, with no handshake.
      SendLive(4); //Put the color on the device
      return;
    }

    for (int i = 0; i != LEDChanTotal; i++) { //If ANY of the color LiveModeSliders are clicked
      if (LiveModeSliders[i].over()) {
        SliderSet = 5;
        SelectedSlider = i;
        LiveModeSliders[i].Dragging = true;
        GlobalDragging = true;
      }
    }
  }

  /**
   * Handles a click in the save/load menu. A slot button reads the target file's first line for
   * the confirm box; Yes then saves or loads that slot and No closes the box. Export and Import
   * hand over to a file dialog and fileSelected.
   */
  public void GUIPressSaveLoad() {
    if (!SaveConfirm) {
      for (int i = 0; i != SaveLoadButtons.length; i++) { //Checks if ANY of the Buttons are clicked
        if (SaveLoadButtons[i].over()) {
          SaveLoadButtons[i].Selected = true; //Overide to non-flipping enable (not used for button group)
          SaveLoadButtons[i].display();
          if (i == 12) { //Export
            FileBrowserAction = 2;
            selectOutput("Select a file to Save:", "fileSelected");
            return;
          } else if (i == 13) { //Import
            FileBrowserAction = 3;
            selectInput("Select a file to Load:", "fileSelected");
            return;
          } else if (i < 6) {
            //SAVE
            SelectedLocation = SaveLocs[i];
            SaveOrLoad = true;
            SaveConfirm = true; //Refresh after clicking new
            LoadSavePreview(SelectedLocation);
          } else if (i > 5) {
            //LOAD
            SaveOrLoad = false;
            SaveConfirm = true; //Refresh after clicking new
            SelectedLocation = SaveLocs[i - 6];
            LoadSavePreview(SelectedLocation);
          }
        }
      }
    } else { //Save/Load Confirm was push
      // Hit boxes of the Yes and No buttons in the confirm image drawn at 300,300.
      if (mouseX > 345 && mouseX < 460 && mouseY > 340 && mouseY < 365) { //YES
        //LOAD OR SAVE
        if (SaveOrLoad) { //Save
          SaveUserConfigs(SelectedLocation);
        } else { //Load
          LoadUserConfigs(SelectedLocation);
          // After a load the menu is closed and its side button updated to match.
          GUIMenus[4].Toggle();
          LSideButtons[3].Selected = GUIMenus[4].Opened;
          if (GUIMenus[4].Opened) { //If the layout menu is now open:
            DisplayHelp(22);
          }
        }
        SaveConfirm = false;
      } else if (mouseX > 520 && mouseX < 640 && mouseY > 340 && mouseY < 365) { //NO
        SaveConfirm = false;
      }
      return;
    }
  }

  /**
   * Handles a click in the offset menu. Remove and Add change the colour count, which also becomes
   * the setting's FrameLength, and recount TotalFrames; a colour box click loads that colour into
   * the sliders.
   */
  public void GUIPressOffsetMenu() {
    //Hitbox for each button
    if (OffsetButtons[0].over()) { //If generate was clicked
      OffsetButtons[0].Selected = true;
      OffsetButtons[0].display();
      GenerateOffset();
    }
    if (OffsetButtons[1].over()) { //if FramesLeft was clicked
      OffsetButtons[1].Selected = true;
      OffsetButtons[1].display();

      // At least one colour is kept.
      if (OffsetMaxFrames[SelectedSetting] != 1) { //If the frames are NOT at minimum already
        OffsetMaxFrames[SelectedSetting] = OffsetMaxFrames[SelectedSetting] - 1;
      }
      UserSettings[SelectedSetting].FrameLength=OffsetMaxFrames[SelectedSetting];
      //Recount total frames
      TotalFrames=0;
      for (int i=0; i!=UserSettings.length; i++) {
        TotalFrames+=UserSettings[i].FrameLength;
      }
    }
    if (OffsetButtons[2].over()) {
      OffsetButtons[2].Selected = true;
      OffsetButtons[2].display();
      UserSettings[SelectedSetting].FrameLength=OffsetMaxFrames[SelectedSetting];
      //Recount total frames
      TotalFrames=0;
      for (int i=0; i!=UserSettings.length; i++) {
        TotalFrames+=UserSettings[i].FrameLength;
      }

      // The cap of 16 frames per setting matches OffsetColors' width. Both checks use the counts
      // from before this press; an added frame is then counted in FrameLength and TotalFrames.
      if (OffsetMaxFrames[SelectedSetting] != 16 && TotalFrames!=DeviceMaxFrames) { //If the frames are NOT at max already
        OffsetMaxFrames[SelectedSetting] = OffsetMaxFrames[SelectedSetting] + 1;
        UserSettings[SelectedSetting].FrameLength=OffsetMaxFrames[SelectedSetting];
        TotalFrames++;
      } else {
        //Frames cannot be added
        DisplayHelp(14);
      }
    }
    if (OffsetButtons[3].over()) { //If back was clicked
      OffsetButtons[3].Selected = true;
      OffsetButtons[3].display();
      SelectedMenu = 0;
      GUIMenus[SelectedMenu].display();
      return;
    }
    //Color sliders
    for (int i = 0; i != ColorSlider.length; i++) {
      if (ColorSlider[i].over()) {
        SliderSet = 3;
        SelectedSlider = i;
        ColorSlider[i].Dragging = true;
        GlobalDragging = true;
      }
    }
    //Frame box click
    for (int i = 0; i != OffsetMaxFrames[SelectedSetting]; i++) {
      // Colour boxes are 30 px squares every 40 px, as DisplayOffsetMenu draws them.
      if (mouseX >= GUIMenus[3].xpos+50+40*i && mouseX <= GUIMenus[3].xpos+80+40*i && mouseY >= GUIMenus[3].ypos+125 && mouseY <= GUIMenus[3].ypos+155) {
        OffsetSelectedFrame = i;
        ColorSlider[0].Value = (int) red(OffsetColors[SelectedSetting][i]);
        ColorSlider[1].Value = (int) green(OffsetColors[SelectedSetting][i]);
        ColorSlider[2].Value = (int) blue(OffsetColors[SelectedSetting][i]);
      }
    }
  }

  /**
   * Handles a click in the settings panel: the colour circles pick the component, the arrows set
   * the direction (cycle mode only), the mode and slide buttons change the setting unless offset
   * mode is on, and a slider press starts its drag.
   */
  public void GUISettingsInfo() { //Setting info display click
    // Rows 15 px tall around the three circles; a click on a shared border row matches the upper
    // row.
    if (mouseX >= 885 && mouseX <= 930) {
      if (mouseY >= 680 && mouseY <= 695) {
        SettingInfoColSelect = 0;
      } else if (mouseY >= 695 && mouseY <= 710) {
        SettingInfoColSelect = 1;
      } else if (mouseY >= 710 && mouseY <= 725) {
        SettingInfoColSelect = 2;
      }
    }
    if (UserSettings[SelectedSetting].FadeFlash) {
      // Arrow < sets direction 1 and > direction 0; both return at once.
      if (SettInfoButtons[SelectedSetting][4].over()) {
        UserSettings[SelectedSetting].ForwardReverse=1;
        FigureSettingsButtons();
        return;
      } else if (SettInfoButtons[SelectedSetting][5].over()) {
        UserSettings[SelectedSetting].ForwardReverse=0;
        FigureSettingsButtons();
        return;
      }
    } else {
      DisplayHelp(30);
    }

    if (!UserSettings[SelectedSetting].OffsetEnable) { //If not in running offset mode can be selected
      if (SettInfoButtons[SelectedSetting][0].over()) { //Clicked Mode FadeInOut
        UserSettings[SelectedSetting].FadeFlash=false;
      }
      if (SettInfoButtons[SelectedSetting][1].over()) { //Clicked Mode FlashDir
        if (!UserSettings[SelectedSetting].OffsetEnable) {
          UserSettings[SelectedSetting].FadeFlash=true;
        }
      }
      if (SettInfoButtons[SelectedSetting][2].over()) { //Clicked Slide Frame (LEFT ARROW)
        AlterSlide(true);
      }
      if (SettInfoButtons[SelectedSetting][3].over()) { //Clicked Slide Frame (RIGHT ARROW)
        AlterSlide(false);
      }
      FigureSettingsButtons();
    } else {
      DisplayHelp(18);
    }

    //Rate Slider
    if (SpeedSliders[SelectedSetting].over()) {
      // At most one slider starts per click, in this order; the colour value slider is locked in
      // offset mode and the slide amount slider on a frame without a slide.
      SelectedSlider = SelectedSetting;
      SliderSet = 0;
      SpeedSliders[SelectedSetting].Dragging = true;
      GlobalDragging = true;
    } else if (GreyValueSliders[SelectedSetting].over() && !UserSettings[SelectedSetting].OffsetEnable) {
      SelectedSlider = SelectedSetting;
      GreyValueSliders[SelectedSetting].Dragging = true;
      SliderSet = 1;
      GlobalDragging = true;
    } else if (SlideFrameSliders[SelectedSetting].over() && SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown!=0) {
      SelectedSlider = SelectedSetting;
      SlideFrameSliders[SelectedSetting].Dragging = true;
      SliderSet = 2;
      GlobalDragging = true;
    }
  }

	//used for makeshift GUI  
	class LEDgraphic {
		/**
		 * ChanID is the icon's colour slot; its RGB channels are ChanID * 3 to ChanID * 3 + 2.
		 */
		int ChanID;   // 0+ 
		int xpos;     // variables for led object
		int ypos;
		int bSize;
		int cColor;
		LEDgraphic(int ChanID_,int xpos_, int ypos_, int bSize_,int cColor_) {
			ChanID = ChanID_;
			xpos = xpos_;
			ypos = ypos_;
			bSize = bSize_;
			cColor = cColor_;
		}

		public void display() {
			// Reads this slot's colour in the selected setting and frame, so every icon of a slot
			// shows the same colour.
			float   r2 = GreyScaleStorage[SelectedSetting][SelectedFrame][ChanID*3];
			float   g2 = GreyScaleStorage[SelectedSetting][SelectedFrame][(ChanID*3)+1];
			float   b2 = GreyScaleStorage[SelectedSetting][SelectedFrame][(ChanID*3)+2];
			strokeWeight(1);
			stroke(255-r2,255-g2,255-b2); //rev colored stroke
			// The inverse of a middle value is also middle (128 inverts to 127) and the outline
			// would vanish, so any component from 81 to 169 switches it to white.
			if((r2 < 170 && r2> 80)||(g2 < 170 && g2>80)||(b2 < 170&&b2>80)) //turn stroke white if colors('grey') get dull
				stroke(255);
			
			fill(color(r2,g2,b2)); //fill bg with greyscale value
			ellipse(xpos,ypos,bSize,bSize); //draw icon 
			fill(255-r2,255-g2,255-b2);    //fill for text
			if((r2 < 170 && r2> 80)||(g2 < 170 && g2>80)||(b2 < 170&&b2>80)) //turn fill white if colors('grey') get dull
				fill(255);

			textSize(bSize/1.75f);  //set text size relative to the icon size
			textAlign(CENTER,CENTER); //set text to be drawn centered
			// The label is the slot number plus one.
			text(ChanID+1,xpos,ypos-bSize/10);  //draw channel number on icon
			textAlign(LEFT,BASELINE);
			noStroke();
		}
		public boolean over()  { 
			// Square hit box of the icon's diameter around its centre, edges included.
			if (mouseX >= xpos-bSize/2 && mouseX <= xpos+bSize/2 && 
					mouseY >= ypos-bSize/2 && mouseY <= ypos+bSize/2) {
				return true;
			} else {
				return false;
			}
		}
	}

	//used for makeshift GUI
	class GUIMenu 
	{
		/**
		 * Screen rectangle and open state of one menu; mousePressed routes a click to the open
		 * menu's handler only when it falls inside this rectangle.
		 */
		String Label;   //holds displayed label of button
		int xpos; //x position of button
		int ypos;  //y position of button
		int bWidth;   //width of button
		int bHeight;  //height of button
		int MenuID;   //id of this menu
		boolean Opened;       //holds state 1=open 0=closed of this menu

		GUIMenu(String str, int adjx,int adjy,int wide, int high,int MenuID_, boolean defaultOpened)
		{
			Label = str;
			xpos = adjx;
			ypos = adjy;
			bWidth = wide;
			bHeight = high;
			MenuID = MenuID_;
			Opened = defaultOpened;
		}

		
		/**
		 * Draws the menu for MenuID; 0 is the workspace with the settings panel, frame strip and
		 * LED icons.
		 */
		public void display(){
			//display the menu of this MenuID and its subobjects
			switch (MenuID)
			{
			case (0):
			{ //GUI Interface
				noStroke();
				fill(SketchBGColor);
				// Clears the workspace area before redrawing it.
				rect(130,100,740,620);
				DisplaySettingInfo();	// display interface elements
				image(SideGradient,140,150);												

				//draw circle
				fill(255);
				ellipse(centX,centY, 50, 50);  
				fill(0);
				textSize(10);
				text("All The \n Same", centX-16,centY-2);

				//display frame buttons
				FrameButtonsDisplay();

				// One icon per configured LED, coloured from the selected frame.
				for (int i =0; i != ConfigSliders[0].Value; i++){
					LEDIcon[i].display();	//display led values from GreyScale array
				}

				// A slide frame cannot be edited, so its icons are veiled.
				if(SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown != 0)
				{
					noStroke();
					fill(SketchBGColor,128);
					rect(240,125,530,430);
					fill(255,0,0);
					textSize(18);
					text("Frame set as Slide\nValues Not Editable", 700, 125);
				}

				// Outlines the swatch while edit-paint mode is on.
				if( WorkSpaceButtons[7].Selected) {
					stroke(255,0,0); strokeWeight(4);
					rect(165,405,30,30);	//spray paint
				}
				stroke(0,0,0);
				strokeWeight(1);
				fill(PaintValue);
				rect(165,405,30,30);	//spray paint
				noStroke();
				break;
			}
			case (1):
				DisplayConfigMenu();
				break;
			case (2):
				DisplaySettingInfo(); 
				break;
			case (3):
				DisplayOffsetMenu();
				break;
			case (4):
				DisplaySaveLoadMenu();
				break;
			case (5):
				DisplayLiveModeMenu(); 
				break;
			case (6):
				DisplayLinkerMenu();
				break;
			case (7):
				DisplayMultiMenu();
				break;
			case (8):
				DisplayControlMenu();
				break;
			default:
				break;
			}
		}

		
		/**
		 * Closes whatever menu is open, then opens this one unless it was the open one, in which
		 * case SelectedMenu returns to 0; so at most one menu is open at a time.
		 */
		public void Toggle() 
		{
			if (Opened) {
				GUIMenus[SelectedMenu].Opened = false;
				SelectedMenu = 0;
				Opened = false;
			}
			else {
				GUIMenus[SelectedMenu].Opened = false;    //close currently opened menu
				Opened = !Opened;               //open this menu
				SelectedMenu = MenuID;
			}
		}

		/**
		 * Edges count as inside.
		 */
		public boolean over()  {  //return boolean if mouse is over this object
			if (mouseX >= xpos && mouseX <= xpos+bWidth && 
					mouseY >= ypos && mouseY <= ypos+bHeight) {
				return true;
			} else {
				return false;
			}
		}
	}

	//used for makeshift GUI
	class Button 
	{
		/**
		 * A labelled rectangle. A button made without Toggle drops Selected after each draw, so
		 * setting Selected and drawing gives a one-draw highlight; toggle buttons keep their
		 * state.
		 */
		String Label;   //holds displayed label of button
		int xpos; //x position of button
		int ypos;  //y position of button
		int bWidth;   //width of button
		int bHeight;  //height of button
		int ColBG;     //holds background color of button
		int ColHL;     //holds highlight color of button
		boolean Toggle;       //toggle current state or not
		boolean Selected;       //holds state 1=selected 0=notselected


		Button(String str, int adjx,int adjy,int wide, int high,int bgc, int hlc, boolean usetoggle, boolean defselected)
		{
			Label = str;
			xpos = adjx;
			ypos = adjy;
			bWidth = wide;
			bHeight = high;
			ColBG = bgc;
			ColHL = hlc;
			Toggle = usetoggle;
			Selected = defselected;
		}

		public void display() {    //draw the button
			strokeWeight(1);
			stroke(0);
			if(Selected){              
				fill(ColHL);
				rect(xpos,ypos,bWidth,bHeight,bHeight/4); //draw highlighted rect
			}
			else{
				fill(ColBG);
				rect(xpos,ypos,bWidth,bHeight,bHeight/4); //draw filled rect
			}
			fill(255);
			textSize(bHeight/1.75f);  
			// Centres the label horizontally in the box.
			text(Label, xpos + (bWidth-textWidth(Label))/2 ,ypos + (bHeight-(textAscent()+textDescent()))/2,bWidth,bHeight);
			noStroke();

			if(!Toggle){
				Selected = false;      //if not toggle, unselect after display
			}
		}

		public boolean over()  {  //return boolean if mouse is over this object
			if (mouseX >= xpos && mouseX <= xpos+bWidth && 
					mouseY >= ypos && mouseY <= ypos+bHeight) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	
	//used for makeshift GUI
	class SideBar 
	{
		/**
		 * Invisible button over the background image. When selected it blends an overlay image
		 * chosen by Type (0 left, 1 right, 2 save/load slot, 3 export/import, 4 live mode) with
		 * LIGHTEST, so only lighter pixels change.
		 */
		String Label;   //holds displayed label of button
		int xpos; //x position of button
		int ypos;  //y position of button
		int bWidth;   //width of button
		int bHeight;  //height of button
		boolean Toggle;       //toggle current state or not
		boolean Selected;     //holds state 1=selected 0=notselected
		int Type;

		SideBar(String str, int adjx,int adjy,int wide, int high, boolean usetoggle, boolean defselected, int Type_)
		{
			Label = str;
			xpos = adjx;
			ypos = adjy;
			bWidth = wide;
			bHeight = high;
			Toggle = usetoggle;
			Selected = defselected;
			Type = Type_;
		}
		public void display(){    //draw the overlay of this type when selected
			if(Selected){
				switch(Type){
				case (0):
					blend(Loverlay,0,0,20+100,50,xpos,ypos,20+100,50,LIGHTEST);
					break;
				case (1):
					blend(Roverlay,0,0,20+100+19,38,xpos+1,ypos+1,20+100+19,38,LIGHTEST);
					break;
				case (2):
					blend(SaveLoadOverlay,0,0,31+100+21,52,xpos+1,ypos+1,31+100+21,52,LIGHTEST);
					break;
				case (3):
					blend(PresetOverlay,0,0,7+70+25,32,xpos+1,ypos+1,7+70+25,32,LIGHTEST);
					break;
				case (4):
					blend(LiveModeOverlay,0,0,125,25,xpos+1,ypos,125,25,LIGHTEST);
					break;
				}
			}

			noStroke();

			if(!Toggle){
				Selected = false;      //if not toggle, unselect after display
			}
		}

		public boolean over()  {  //return boolean if mouse is over this object
			if (mouseX >= xpos && mouseX <= xpos+bWidth && 
					mouseY >= ypos && mouseY <= ypos+bHeight) {
				return true;
			} else {
				return false;
			}
		}
	}
	/**
	 * Handles a click in the workspace. An icon click selects its colour slot and, unless paint
	 * mode is on, opens the radial colour menu whose choice mouseReleased applies; the centre
	 * circle does the same for all LEDs. Frame buttons select a frame and the tool buttons change
	 * frames, offset mode, paint and copy.
	 */
	public void GUIPressNoMenu() {
		for (int i = 0; i != ConfigSliders[0].Value; i++) 
		{
			if (LEDIcon[i].over()) //check if one of the bottom icons were selected
			{  
				// Icons of a slide frame cannot be edited.
				if( SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown == 0){        //frame is not set as slide
					if(!UserSettings[SelectedSetting].OffsetEnable){  //dont open if offset is on
						if(!WorkSpaceButtons[6].Selected){
							RadialOpen = true;
							image(RadialMenu,LEDIcon[i].xpos-50,LEDIcon[i].ypos -50);  //display radial menu                          
						}
					}
					else{
						DisplayHelp(18);
					}
					// Icons sharing a slot edit the same channels: with 16 icons and 8 slots,
					// icons 3 and 11 both edit channels 9-11.
					LEDFillColor(i);
					SelectedLEDico = i;         //keep track of last accessed icon
					SelectedLED = temp;         //change currently selected icon (temp value is set via LEDFillColor
				}
				else{   //slide is enabled
					DisplayHelp(17);
				}
				return; //end function here
			} 
		}   
		//next check if AllTheSame button is selected, unless frame is set as slide
		if(mouseX >=centX-25  && mouseX <=centX+25&& mouseY >=centY-25 && mouseY <= centY+25 ){
			if(SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown == 0){
				AllTheSameFlag = true;
				image(RadialMenuLrg,centX-100,centY-100);
				RadialOpen =true;
			}
			else
			{
				DisplayHelp(17);
			}
		}

		//check if frame buttons were clicked
		for(int i = 0; i != AddFrameButtons.length; i++){  //check if frame buttons were selected
			if(AddFrameButtons[i].over() && i < UserSettings[SelectedSetting].FrameLength){  //dont let user select mroe than alloted
				if(!UserSettings[SelectedSetting].OffsetEnable){
					// The old frame is deselected and the new one selected, then both are redrawn.
					AddFrameButtons[SelectedFrame].Selected = false;      //toggle selected variable
					AddFrameButtons[i].Selected = true;
					AddFrameButtons[i].display();     //redraw previous and current to refresh status
					AddFrameButtons[SelectedFrame].display();
					SelectedFrame = i;                        //set ticktoset to currently selected frame
					SettInfoButtons[SelectedSetting][2].Selected = false;
					SettInfoButtons[SelectedSetting][3].Selected = false;
					//check if one is active, and if so, make button corresponding that one active

					if(SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown == 1){
						SettInfoButtons[SelectedSetting][2].Selected = true;  //up
					}else if(SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown == 2){
						SettInfoButtons[SelectedSetting][3].Selected = true;  //down
					} else{   //range is 0
						if(UserSettings[SelectedSetting].FadeFlash)  //brightness buttons
							SettInfoButtons[SelectedSetting][1].Selected = true; //flash
						else
							SettInfoButtons[SelectedSetting][0].Selected = true; //fade
					}
					if(SlideFrameSliders[SelectedSetting].Value < 0)  //not selected, or new pattern
						SlideFrameSliders[SelectedSetting].Value *= -1;   //make this value positive

				}
				else{
					DisplayHelp(13);}
			}
		}

		for(int i = 0; i != WorkSpaceButtons.length; i++){
			// Drawn before flipping: a non-toggle button clears Selected while drawing and the
			// flip then sets it, so the next redraw shows one highlight.
			if(WorkSpaceButtons[i].over()){ 
				WorkSpaceButtons[i].display();
				WorkSpaceButtons[i].Selected = !WorkSpaceButtons[i].Selected;
				switch(i){
				case(0): {//reset framelength
					if(!UserSettings[SelectedSetting].OffsetEnable){ //adjust framelength
						UserSettings[SelectedSetting].FrameLength = 1;
					}
				}
				break;
				case(1):{//+ inc
					if(!UserSettings[SelectedSetting].OffsetEnable){ //adjust framelength+
						TotalFrames = 0;
						for (int t = 0; t != UserSettings.length;t++){ 
							TotalFrames += UserSettings[t].FrameLength;  //get the total frames
						}
						// check if framelength is under 120 and TotalFrames is not at max allowed frames
						if(UserSettings[SelectedSetting].FrameLength != 120 && TotalFrames != DeviceMaxFrames){
							UserSettings[SelectedSetting].FrameLength++;  //if under max, add one to it
						} else{
							DisplayHelp(14); //else display error
						}
					}
				}
				break;
				case (2): {//- dec
					if(!UserSettings[SelectedSetting].OffsetEnable){ //adjust framelength
						if(UserSettings[SelectedSetting].FrameLength != 1){ //only subtract if length isnt 1
							UserSettings[SelectedSetting].FrameLength -= 1;  //subtract  one
						}
						TotalFrames = 0;
						for (int t = 0; t != UserSettings.length;t++){ 
							TotalFrames += UserSettings[t].FrameLength;  //get the total frames 
						}
					}
				}
				break;  
				case(3): { //offset
					DisplayHelp(16);
					// The offset menu starts with one colour per current frame and colour 0
					// selected; SelectedMenu is set directly rather than through Toggle.
					OffsetMaxFrames[SelectedSetting] = UserSettings[SelectedSetting].FrameLength;
					OffsetSelectedFrame = 0;
					ColorSlider[0].Value = (int)red(OffsetColors[SelectedSetting][OffsetSelectedFrame]);
					ColorSlider[1].Value = (int)green(OffsetColors[SelectedSetting][OffsetSelectedFrame]);
					ColorSlider[2].Value = (int)blue(OffsetColors[SelectedSetting][OffsetSelectedFrame]);
					DisplayOffsetMenu();
					SelectedMenu = 3; 
				}
				break;	
				case(4): //cont = offset disable
				{
					if(!UserSettings[SelectedSetting].OffsetEnable)
					{ 
						DisplayHelp(15);
					}
					UserSettings[SelectedSetting].OffsetEnable = false;
					WorkSpaceButtons[4].Selected = false;
				}
				break;
				case(5):
				{ 
					// The eyedropper samples on the next press in mousePressed; the release of
					// this click must not reach the radial handling.
					IgnoreRelease = true;//ignore the following mouse release
					DisplayHelp(36);
				}
				break;
				case(6):
				{ 
					IgnoreRelease = true;//ignore the following mouse release
					DisplayHelp(35);}
				break;     
				case(7): //Spray paint
				{ 
					EditPaintValue = !EditPaintValue;
					DisplayHelp(34);}
				break;
				case(8): //copy channel values of the selected frame
				{ 
					// The same copy as the copy key in keyPressed; Paste below matches the paste
					// key.
					for (int f = 0; f != LEDChanTotal ; f++){
						CopyStorage[f] = GreyScaleStorage[SelectedSetting][SelectedFrame][f]; //copy
					}

					break;
				}
				case(9): //paste channel values into the selected frame
				{ 

					for (int f = 0; f != LEDChanTotal ; f++){
						GreyScaleStorage[SelectedSetting][SelectedFrame][f] = CopyStorage[f];//get values from copy storage, apply to seleted frame
					}

					break;
				}
				} 
				GUIMenus[SelectedMenu].display(); //display for status update
			}
		}
	}

	/**
	 * Handles a click in the config menu: shape buttons rebuild the icons, Custom opens a file
	 * dialog, the dot correction toggle swaps views and Send uploads the dot correction. A channel
	 * colour button opens the picker, and the next click in the menu takes the colour under the
	 * mouse.
	 */
	public void GUIPressConfigMenu(){
		for (int i = 0; i != ConfigFuncButtons.length; i++) 
		{
			if (ConfigFuncButtons[i].over()) { //check if one of the config buttons were selected
				switch(i)
				{
				case (0):{ // shape size
					DisplayHelp(25);
					ConfigShape = 1;
					LEDShapeBuild();
					GUIMenus[SelectedMenu].display();}break;
				case (1):{ // shape size
					DisplayHelp(25);
					ConfigShape =2;
					LEDShapeBuild();
					GUIMenus[SelectedMenu].display();}break;
				case (2):{ // shape size
					DisplayHelp(25);
					ConfigShape =4;
					LEDShapeBuild();
					GUIMenus[SelectedMenu].display();}break;
				case (3):{ // shape size
					DisplayHelp(25);
					ConfigShape = 5;
					LEDShapeBuild();
					GUIMenus[SelectedMenu].display();}break;

				case (4):{ // load file
					DisplayHelp(40);
					FileBrowserAction = 1;
					selectInput("Select a file to Load:", "fileSelected");
					break;}
				case (5):{  // toggle
					if(!ConfigFuncButtons[5].Selected)
						ConfigFuncButtons[5].Selected = true;
					else
						ConfigFuncButtons[5].Selected = false;
				}
				break;
				case (6):{  // send 
					if(ConfigFuncButtons[5].Selected) //start dot correction upload only when enabled
					{  
						StartDotCorrectionUpload();
					}  
				}
				break;
				}

			}
		}
		// Channel buttons are hidden in dot correction view, so the loop stops at once then.
		for (int i = 0; i != LEDChanTotal && !ConfigFuncButtons[5].Selected; i++) {
			if (ConfigButtons[i].over()) { //check if a channel color button was selected
				HoldColorPick = i;
				ColorPickerOpen = true; //open up colorpicker to any future pixel selection
				image(ColorPicker, 300, 520);
				return; //end function here
			}
		}
		if (ConfigButtons[49].over()) //check if the apply-to-all button was selected
		{  
			// 51 lies outside the channel indices and means every channel.
			HoldColorPick = 51;
			ColorPickerOpen = true; //open up colorpicker to any future pixel selection
			image(ColorPicker, 300, 520);
			return; //end function here
		}      
		for (int i =0; i != DotCorrection.length; i++){  //check if a dot correction slider was pressed
			if(DotCorrection[i].over()){ //for sliders start drag here
				SliderSet   = 7;
				SelectedSlider  = i;
				DotCorrection[i].Dragging = true;
				GlobalDragging = true;}
		}

		// over() has already marked the slider as dragging.
		if (ConfigSliders[0].over()) {     //if slider was selected
			SelectedSlider = 0;
			SliderSet   = 4;                       
			GlobalDragging = true;  
		} 

		if (ConfigSliders[1].over()){  //if slider was selected
			SelectedSlider = 1;
			SliderSet  = 4;                       
			GlobalDragging = true;
		} 

		if(ColorPickerOpen){
			// Colour under the mouse from the screen; red, green and blue are unpacked from the
			// ARGB int.
			int pixel = get(mouseX, mouseY);   //read color under the mouse
			float r  = pixel>>16 & 0xFF;
			float g  = pixel>>8 & 0xFF;
			float b  = pixel & 0xFF;
			if(HoldColorPick == 51){
				for (int c=0; c != LEDChanTotal; c++){
					ConfigButtons[c].ColBG = color(r,g,b); //apply color to all
				} 
			}
			else{
				ConfigButtons[HoldColorPick].ColBG = color(r,g,b);   //apply color to selected 
			}      
			ColorPickerOpen = false;   //toggle off
			LEDShapeBuild();
			GUIMenus[SelectedMenu].display(); //display for status update
		}
	}

	/**
	 * Draws a horizontal gradient one vertical line per pixel column from x to x + w, blending c1
	 * into c2 with lerpColor.
	 */
	public void setGradient(int x, int y, float w, float h, int c1, int c2) {

		noFill();
		for (int i = x; i <= x+w; i++) {
			float inter = map(i, x, x+w, 0, 1);
			int c = lerpColor(c1, c2, inter);
			stroke(c);
			line(i, y, i, y+h);
		}
	}

  /**
   * Vertical slider with the same fields and behaviour as SliderBar on the other axis; the value
   * grows downward.
   */
  class VertSliderBar /*Vertical slider bar class*/
  {
    int xpos, ypos, Slwidth, Slheight;  /*Bar x and y coordinate, width and height*/
    int BgColor, SlColor, SelColor, StrokeColor;  /*Colors*/
    int Value, Minimum, Maximum;             /*Sets slider value, min and max value*/
    boolean CircleHandle, Dragging;
    boolean over = false;
    /**
     * Scratch values for move and display. Their initializers run before the constructor body and
     * so start at 0; move and display set them before use.
     */
    float temp1 = Slwidth, temp2 = Maximum, temp3 = Value, temp4 = Minimum, MathVar = 0;
    VertSliderBar (int xpos, int ypos, int slwidth, int slheight, int value, int minimum, int maximum, int bgcolor, int slcolor, int selcolor, int strokecolor, boolean circleHandle, boolean dragging) {   
      this.xpos = xpos;                /*Initialize variables*/
      this.ypos = ypos;
      Slwidth = slwidth;
      Slheight = slheight;
      Value = value;
      Maximum = maximum;
      Minimum = minimum;
      BgColor = bgcolor;
      SlColor = slcolor;
      SelColor = selcolor;
      StrokeColor = strokecolor;
      CircleHandle = circleHandle;
      Dragging = dragging;
    }
    public void move()
    { 
      temp1 = Slheight; 
      temp3 = Value;
      temp4 = Minimum;

      // Fraction of the height from the top, turned into Minimum + fraction * (Maximum - Minimum)
      // and clamped, so the top gives Minimum.
      MathVar = ((((mouseY - ypos) / temp1)-1)*(-1));
      MathVar = Maximum-(MathVar*(Maximum-Minimum));

      if (MathVar > Maximum) 
      { 
        MathVar = Maximum;
      }
      if (MathVar < Minimum) 
      {
        MathVar = Minimum;
      }

      Value = PApplet.parseInt(MathVar);
    }

    public void display() {
      stroke(StrokeColor);              /*Slider border color*/
      strokeWeight(1);                  /*Slider bar border weight*/
      fill(BgColor);                    /*Bigger rectangle color*/
      rect(xpos, ypos, Slwidth, Slheight);  /*Bigger rectangle*/
      temp1 = Slheight-Slwidth;
      temp2 = Maximum;
      temp3 = Value; 
      temp4 = Minimum;
      float handlePos;
      // Handle travel is Slheight - Slwidth so the round handle stays inside the bar.
      handlePos = temp1/(temp2-temp4);  
      handlePos = handlePos*(temp3-temp4);
      handlePos = handlePos+(Slwidth/2);
      fill(color(SelColor));              /*Smaller rectangle color*/
      rect(xpos, ypos, Slwidth, handlePos);  /*Smaller rectangle*/
      fill(SlColor);                         /*Circle handle slider color*/
      ellipse(xpos+(Slwidth/2), ypos+handlePos, Slwidth, Slwidth);/*Circle handle slider*/
    }
    public boolean over() {
      if (mouseX >= xpos && mouseX <= xpos+Slwidth &&
        mouseY >= ypos && mouseY <= ypos+Slheight)
      {
        // As in SliderBar, a true hit test also starts a drag.
        Dragging = true;
        over=true;
        return true;
      } 
      else 
      {
        over=false;
        return false;
      }
    }
  }

  /**
   * Horizontal slider used for every value input. A hit test over it sets Dragging, draw() calls
   * move each frame while dragging, and mouseReleased clears it; display draws the filled part up
   * to the handle.
   */
  class SliderBar
  {
    int xpos, ypos, Slwidth, Slheight;  /*Bar x and y coordinate, width and height*/
    int BgColor, SlColor, SelColor, StrokeColor;  /*Colors*/
    int Value, Minimum, Maximum;             /*Sets slider value, min and max value*/
    boolean CircleHandle, Dragging;
    boolean over = false;  
    float temp1 = Slwidth, temp2 = Maximum, temp3 = Value, temp4 = Minimum, MathVar = 0;
    SliderBar (int xpos, int ypos, int slwidth, int slheight, int value, int minimum, int maximum, int bgcolor, int slcolor, int selcolor, int strokecolor, boolean circleHandle, boolean dragging) 
    {   
      this.xpos = xpos;                /*Initialize variables*/
      this.ypos = ypos;
      Slwidth = slwidth;
      Slheight = slheight;
      Value = value;
      Maximum = maximum;
      Minimum = minimum;
      BgColor = bgcolor;
      SlColor = slcolor;
      SelColor = selcolor;
      StrokeColor = strokecolor;
      CircleHandle = circleHandle;
      Dragging = dragging;
    }
    public void move()
    { /*Slider location, temp1 is just slwidth, temp3 is just value, temp4 is just minimum*/
      temp1 = Slwidth; 
      temp3 = Value;
      temp4 = Minimum;
      // Value = Minimum + (mouseX - xpos) / width * (Maximum - Minimum), clamped and cut to an
      // int: a 120 px speed slider (1-255) clicked 60 px in gives 128.
      MathVar = ((((mouseX - xpos) / temp1)-1)*(-1));
      MathVar = Maximum-(MathVar*(Maximum-Minimum));
      if (MathVar > Maximum) 
      {
        MathVar = Maximum;
      }
      if (MathVar < Minimum)
      {
        MathVar = Minimum;
      }

      Value = PApplet.parseInt(MathVar);
    }
    public void display() {
      stroke(StrokeColor);              /*Slider border color*/
      strokeWeight(1);                  /*Slider bar border weight*/
      fill(BgColor);                    /*Bigger rectangle color*/
      rect(xpos, ypos, Slwidth, Slheight);  /*Bigger rectangle*/
      if (CircleHandle) {               /*Condition, if true run line below*/
        // A round handle travels Slwidth - Slheight so it stays inside the bar.
        temp1 = Slwidth-Slheight;
      }
      else {                            /*If CircleHandle condition false, then temp1 is calculated by line below*/
        temp1 = Slwidth-(Slwidth/20);     /*Slwidth minus Slwidth divided by 20*/
      }
      temp2 = Maximum;
      temp3 = Value; 
      temp4 = Minimum;
      float handlePos;
      if (CircleHandle) {               /*If circlehandle parameter is true the first block below is run*/
        // handlePos = travel / range * (Value - Minimum) + half the height: a 120 by 10 slider of
        // 0-255 at 255 puts the handle centre 115 px in.
        handlePos = temp1/(temp2-temp4);  
        handlePos = handlePos*(temp3-temp4);
        handlePos = handlePos+(Slheight/2);
      }                                 /*Else if false the below block is run*/
      else {
        handlePos = temp1/(temp2-temp4);  
        handlePos = handlePos*(temp3-temp4);
      }
      fill(color(SelColor));              /*Smaller rectangle color*/
      rect(xpos, ypos, handlePos, Slheight);  /*Smaller rectangle*/
      fill(SlColor);                          /*Handle slider color*/
      if (CircleHandle) {                     /*If CircleHandle is true a circle handle is drawn*/
        ellipse(xpos+handlePos, ypos+(Slheight/2), Slheight, Slheight);
      }                                     /*Else side-mounted slider drawn by line below*/
      else
        rect(xpos+handlePos, ypos, Slwidth/20, Slheight);
    }    
    /**
     * Edges count as inside. A true result also sets Dragging, so every caller testing a slider
     * starts its drag.
     */
    public boolean over() {
      if (mouseX >= xpos && mouseX <= xpos+Slwidth &&
        mouseY >= ypos && mouseY <= ypos+Slheight) 
      {                 /*If the code here were run mouse was at location*/
        Dragging = true;              /*Drag set to true, since mouse was over*/
        over=true;                    /*Over set to true, since mouse was over*/
        return true;                  /*Returns true*/
      } 
      else 
      {                      /*Else the value is false; mouse not over*/
        over=false;
        return false;
      }
    }
  }

  /*Alters Slide Frames*/
  public void AlterSlide(boolean SlideUp)
  {
    // The slide amount starts at 1 again.
    SlideFrameSliders[SelectedSetting].Value=1;          /*Slide value 1*/
    // Each button toggles its own direction: from no slide it sets 1 (true) or 2 (false); from any
    // slide it returns to 0, so pressing the other button while sliding clears the slide rather
    // than switching it.
    if (SlideUp == true) 
    {
      if (SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown == 0) 
      {
        SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown = 1;
      }                                               
      else 
      {
        SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown = 0;
      }
    }
    else {
      if (SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown == 0) 
      {
        SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown = 2;
      }
      else 
      {
        SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown = 0;
      }
    }
  }  

  /*Serial event handler: handshake, pending transfers and device identification*/
  public synchronized void serialEvent(Serial port)
  {
    // Shifts the byte history before reading.
    inByte2 = inByte1;
    inByte1 = inByte;
    inByte = port.read();
    MiliSec = millis();
    // draw() counts frames since the last byte in CharCounter.
    CharCounter = 0;
    /*Device answered a request with 'N'; reply with 'G'*/
    if (inByte == 78 && RequestSent)
    {
      port.write(71);
      ConfirmedFlag = true;
      return;
    }
    /*Device confirmed with 'n'; send command and data bytes, then the pending transfer*/
    if (inByte == 110 && ConfirmedFlag)
    {
      RequestSent = false;
      ConfirmedFlag = false;
      // Each pending flag is cleared before its transfer runs, and at most one transfer runs per
      // confirmation, checked in the order below; SendSettings sets UploadRequestSent again
      // through StartDataUpload for the next confirmation.
      port.write(CmdByte);
      port.write(DataByte1);
      port.write(DataByte2);
      if (LiveModeSent)
      {
        LiveModeSent = false;
        LiveMode = !LiveMode;
      }
      else if (DotCorrectionRequestSent)
      {
        delay(100);
        DotCorrectionRequestSent = false;
        UploadingFlag = true;
        SendDotCorrection();
      }
      else if (UploadRequestSent)
      {
        delay(500);
        UploadRequestSent = false;
        UploadingFlag = true;
        SendFrameData();
      }
      else if (SettingsRequestSent)
      {
        delay(10);
        SettingsRequestSent = false;
        UploadingFlag = true;
        // Demo firmware, 100 or more, refuses settings uploads with help 11.
        if (FirmwareV > 99)
        {
          SettingsRequestSent = false;
          UploadingFlag = false;
          DisplayHelp(11);
          return;
        }
        // Hardware 208 needs firmware 2 and gets the single-stage Send8Chan; other devices get
        // SendSettings, which queues the frame data as a second command.
        if (HardwareID == 208)
        {
          if (FirmwareV != 2)
          {
            UploadingFlag = false;
            DisplayHelp(31);
            return;
          }
          Send8Chan();
        }
        else
        {
          SendSettings();
        }
      }
      else if (DemoRequestSent)
      {
        delay(100);
        UploadingFlag = true;
        DemoRequestSent = false;
        SendDemo();
      }
      return;
    }
    /*Read hardware ID, firmware version and firmware revision*/
    if (ConnectionRequestSent)
    {
      // Counts identity bytes after the handshake: 0 hardware ID, 1 firmware version, 2 revision;
      // the third loads the device limits and ends the connection request.
      switch (ReceptionCounter)
      {
      case 0:
        HardwareID = inByte;
        break;
      case 1:
        FirmwareV = inByte;
        break;
      case 2:
        FirmwareRev = inByte;
        COMButtons[0].Selected = false;
        COMButtons[0].display();
        COMselected = true;
        DevStatus = "Connected";
        DeviceConnected = true;
        ConnectionRequestSent = false;
        LoadHardwareConfig();
        DisplayHelp(19);
        break;
      default:
        break;
      }
      ReceptionCounter++;
    }
  }

  /*serialEvent() and fileSelected() draw from other threads, so they wait for the frame being drawn*/
  public synchronized void handleDraw()
  {
    super.handleDraw();
  }

  /*-------------------------------------Main Draw Loop -------------------------------------------------------*/
  public void draw() 
  {
    // Runs at 15 frames per second, or 30 in PWM live mode. It redraws only what a drag changed,
    // steps auto-connect, and redraws the linker or multi menu while a line follows the mouse.
    // CharCounter counts frames since the last received byte.
    CharCounter++;
    if (GlobalDragging) 
    { 
      switch(SliderSet)
      {
      case 0:
        {
          if (SpeedSliders[SelectedSlider].Dragging) 
          { /*If dragging true*/
            SpeedSliders[SelectedSlider].move();        /*Run move command*/
            SpeedSliders[SelectedSlider].display();
            DisplaySettingInfo();
          }
        }
        break;

      case 1: 
        {
          if (GreyValueSliders[SelectedSlider].Dragging)
          {          
            GreyValueSliders[SelectedSlider].move();
            GreyValueSliders[SelectedSlider].display();

            // Edit-paint mode writes the dragged component into PaintValue, otherwise into the
            // selected LED's channel.
            if (EditPaintValue)
            {
              switch (SettingInfoColSelect) 
              {
              case 0: 
                PaintValue = color(GreyValueSliders[SelectedSlider].Value, green(PaintValue), blue(PaintValue)); 
                break;
              case 1: 
                PaintValue = color(red(PaintValue), GreyValueSliders[SelectedSlider].Value, blue(PaintValue)); 
                break;
              case 2: 
                PaintValue = color(red(PaintValue), green(PaintValue), GreyValueSliders[SelectedSlider].Value); 
                break;
              }
            } else
            {
              switch (SettingInfoColSelect) 
              {
              case 0: 
                GreyScaleStorage[SelectedSetting][SelectedFrame][SelectedLED*3] = GreyValueSliders[SelectedSlider].Value;
                break;
              case 1: 
                GreyScaleStorage[SelectedSetting][SelectedFrame][SelectedLED*3+1] = GreyValueSliders[SelectedSlider].Value;
                break;
              case 2: 
                GreyScaleStorage[SelectedSetting][SelectedFrame][SelectedLED*3+2] = GreyValueSliders[SelectedSlider].Value;
                break;
              }
            }
            GUIMenus[SelectedMenu].display();
            DisplaySettingInfo();
          }
        }
        break;

      case 2:
        {
          if (SlideFrameSliders[SelectedSlider].Dragging) 
          { /*If dragging true*/
            SlideFrameSliders[SelectedSlider].move();        /*Run move command*/
            SlideFrameSliders[SelectedSlider].display();
            DisplaySettingInfo();
          }
        }
        break;

      case 3: 
        {
          if (ColorSlider[SelectedSlider].Dragging) 
          {
            ColorSlider[SelectedSlider].move();
            ColorSlider[SelectedSlider].display();          
            DisplayOffsetMenu();
            OffsetColors[SelectedSetting][OffsetSelectedFrame] = color(ColorSlider[0].Value, ColorSlider[1].Value, ColorSlider[2].Value);
          }
        }
        break;

      case 4: 
        {
          if (ConfigSliders[SelectedSlider].Dragging) 
          {
            ConfigSliders[SelectedSlider].move();
            ConfigSliders[SelectedSlider].display();
            // Caps the icon count at one icon per LED the device supports: 8 slots and 16 per
            // channel give 128.
            if (ConfigSliders[SelectedSlider].Value > ((LEDChanTotal/3)*DeviceMaxPerChan)) 
            { 
              ConfigSliders[SelectedSlider].Value = ((LEDChanTotal/3)*DeviceMaxPerChan);
            }
            /*Snap to a multiple of the RGB channel count*/
            // Rounds to the nearest multiple of LEDChanTotal/3: 13 becomes round(1.625)*8 = 16.
            float multiples=(float)ConfigSliders[SelectedSlider].Value/(LEDChanTotal/3);  
            // A zero value is left at 0.
            if (multiples != 0) {
              ConfigSliders[SelectedSlider].Value = round(multiples)*(LEDChanTotal/3);
            }
            LEDShapeBuild();
            GUIMenus[SelectedMenu].display();
          }
        }
        break;

      case 5: 
        {
          if (LiveModeSliders[SelectedSlider].Dragging) 
          {  
            LiveModeSliders[SelectedSlider].move();
            LiveModeSliders[SelectedSlider].display();
            // Live values go to the port on every drag frame.
            SendLive(4);
            GUIMenus[SelectedMenu].display();
          }
        }
        break;

      case 6:
        {
          if (MultiSliders[SelectedSlider].Dragging) 
          { 
            MultiSliders[SelectedSlider].move();
            // Writes the repeat count back to the selected multi set.
            MultiCounter[SelectedMulti][SelectedSlider] = MultiSliders[SelectedSlider].Value;
            MultiSliders[SelectedSlider].display();
            GUIMenus[SelectedMenu].display();
          }
        }
        break;

      case 7: 
        {
          if (DotCorrection[SelectedSlider].Dragging) 
          { 
            DotCorrection[SelectedSlider].move();
            DotCorrection[SelectedSlider].display();
             GUIMenus[SelectedMenu].display();
          }
        }
        break;
      
      case 8: 
        {
          if (ControlSlider[0].Dragging) {
            ControlSlider[0].move(); 
            ControlSlider[0].display();       
            GUIMenus[SelectedMenu].display();
            break;
          }
          else if (ControlSlider[1].Dragging) { /* Divisor slider for control menu */ 
            ControlSlider[1].move(); 
            ControlSlider[1].display(); 
            
            // Changing the divisor resets the value to 0 and sets its maximum to 65535 / divisor:
            // 4 gives 16383.
            ControlSlider[0].Value = 0;  
            ControlSlider[0].Maximum = 65535/ControlSlider[1].Value;      
            GUIMenus[SelectedMenu].display();
          }
        }
        break;     
      }
    }

    if (AutoConnect == true)
    {
      AutoCount++;
      // After four frames without a reply, about a quarter second at 15 fps, the current port is
      // closed and the next one tried.
      if (AutoCount >= 4) 
      { 
        /*Try the next port on the list*/
        try {
          // The port may already be closed; a failure here is ignored.
          myPort.stop();
        }
        catch (Exception e) {
        }
        // COMselected must be false so COMConnect opens a port rather than closing one.
        COMselected = false;
        AutoCount = 0;
        if (Serial.list().length > AutoTry+1) 
        {
          AutoTry++;
          COMConnect(AutoTry);
          COMButtons[AutoTry+1].Selected = true;
          COMButtons[AutoTry+1].display();
          COMselected = true;
        } else 
        { /*No ports left to try*/
          // No port answered: scanning stops and the no-device hint is shown.
          AutoConnect = false;
          COMButtons[AutoTry+1].Selected = false;
          COMButtons[AutoTry+1].display();
          portName = "None";
          COMButtons[0].display();
          DisplayHelp(3);
        }
      }
    }
    // Redraws the menu each frame so the dragged line follows the mouse.
    if (LineDraggingLinker) 
    {
      if (SelectedMenu == 6) {
        GUIMenus[6].display();
      }
      else if (SelectedMenu == 7) {
        GUIMenus[7].display();
      }
    }
  }

  /*-------------------------------------Main Draw Loop -------------------------------------------------------*/

  /* Send Live Mode*/
  /* Writes the live mode slider values to the port*/
  public void SendLive(int option) 
  {
    // Writes every channel's live slider value to the port, one raw byte each and with no
    // handshake; a failed write shows help 5.
    for (int i=0; i!=LEDChanTotal; i++) 
    {
      try {
        myPort.write(LiveModeSliders[i].Value);
      }
      catch (Exception e) {
        DisplayHelp(5);
      }
    }
  }

  /* Load Save Preview Function*/
  public void LoadSavePreview(String filename) 
  {
    // Reads only the first line of the file into the PrevString field for the confirm box.
    String[] PrevStringTemp = loadStrings(filename);
    PrevString = split(PrevStringTemp[0], '\t');                     /*First line*/
  }

  /* Load User Configs Function*/
  public void LoadUserConfigs(String filename) 
  {
    // Reads a project saved by SaveUserConfigs in the same line order, with PrevPos as the line
    // cursor; this local PrevString hides the field. Every line starts with a tab, so field k is
    // at index k + 1. A file for a different channel count is refused before anything changes.
    String[] PrevString, TempChanString;
    PrevString = loadStrings(filename);
    int PrevPos = 0;
    String[] TempStorage;

    /*Load hardware config*/
    TempChanString = split(PrevString[PrevPos], '\t');                           /*Split first line*/
    /* Check that the channel count matches the device*/
    if (LEDChanTotal!=PApplet.parseInt(TempChanString[1])) 
    { 
      DisplayHelp(33);
      return;
    }
    DisplayHelp(19);
    LEDTotal=PApplet.parseInt(TempChanString[2]);
    ConfigShape=PApplet.parseInt(TempChanString[3]);
    PApplet.parseInt(TempChanString[7]);
    /* Advance pointer*/
    PrevPos++;

    /*Load linker mapping*/
    String[] LinkerMapString;
    LinkerMapString = split(PrevString[PrevPos], '\t');
    for (int i=0; i!=8; i++) 
    {
      LinkerMap[i]=PApplet.parseInt(LinkerMapString[i+1]);
    }
    /* Advance pointer*/
    PrevPos++;

    /*Loop and load speed settings converting string to integers*/
    TempStorage = split(PrevString[PrevPos], '\t');           /*Split line (Split just Speed Settings)*/
    /*Loop to store speeds*/
    for (int i=0; i!=8; i++) {
      // Speeds go into the sliders, which the uploads read.
      SpeedSliders[i].Value = PApplet.parseInt(TempStorage[i+1]);
    }

    /*Loop and load channel information*/
    for (int i=0; i!=8; i++) {
      PrevPos++;
      TempChanString = split(PrevString[PrevPos], '\t');
      /*Loop to save temporary info to working array*/
      for (int ii=0; ii!=LEDChanTotal; ii++) {
        ChannelFrameIndex[i][ii] = PApplet.parseInt(TempChanString[ii+1]);
      }
    }
    /* Load offset configurations*/
    for (int i=0; i!=8; i++) {
      PrevPos++;
      TempStorage = split(PrevString[PrevPos], '\t');
      /* Split loop color blocks (R,G,B)*/
      for (int ii=0; ii!=16; ii++) {
        OffsetColors[i][ii] = color(PApplet.parseInt(TempStorage[(ii*3)+1]), PApplet.parseInt(TempStorage[(ii*3)+2]), PApplet.parseInt(TempStorage[(ii*3)+3]));
      }
    }
    /*Loop to load user settings info*/
    for (int i=0; i!=8; i++) 
    {
      PrevPos++;
      TempStorage = split(PrevString[PrevPos], '\t');
      UserSettings[i].Speed = PApplet.parseInt(TempStorage[1]);
      UserSettings[i].FrameLength = PApplet.parseInt(TempStorage[2]);
      UserSettings[i].ForwardReverse = PApplet.parseInt(TempStorage[3]);
      UserSettings[i].OffsetEnable = PApplet.parseBoolean(TempStorage[4]);
      UserSettings[i].FadeFlash = PApplet.parseBoolean(TempStorage[5]);
      UserSettings[i].MapStart = PApplet.parseInt(TempStorage[6]);
    }

    /*Load frame slide up down and slide value info*/
    for (int i=0; i!=8; i++) 
    {
      // Slide lines hold FrameLength values each, so the setting lines must be read before them.
      PrevPos++;
      TempStorage = split(PrevString[PrevPos], '\t');
      /*Loop to load slide up or down*/
      for (int ii=0; ii!=UserSettings[i].FrameLength; ii++) 
      {
        SettingFrames[i][ii].SlideUpDown = PApplet.parseInt(TempStorage[ii+1]);
      }
      PrevPos++;
      /* Split temp variable storage*/
      TempStorage = split(PrevString[PrevPos], '\t');
      /*Loop to load slide value*/
      for (int ii=0; ii!=UserSettings[i].FrameLength; ii++) 
      {
        SettingFrames[i][ii].SlideValue = PApplet.parseInt(TempStorage[ii+1]);
      }
    }
    /* Load Multi-mode mapping data*/
    for (int i=0; i!=4; i++) 
    {
      PrevPos++;
      TempStorage = split(PrevString[PrevPos], '\t');
      for (int ii=0; ii!=12; ii++) 
      {
        MultiLinkerMap[i][ii]=PApplet.parseInt(TempStorage[ii+1]);
      }
      PrevPos++;
      TempStorage = split(PrevString[PrevPos], '\t');
      for (int ii=0; ii!=12; ii++) 
      {
        MultiCounter[i][ii]=PApplet.parseInt(TempStorage[ii+1]);
      }
    }
    /*Load grey scale info*/
    for (int i=0; i!=8; i++) 
    {   
      // One line per frame of each setting, LEDChanTotal values per line.
      for (int ii=0; ii!=UserSettings[i].FrameLength; ii++) 
      {
        PrevPos++;
        TempStorage = split(PrevString[PrevPos], '\t');
        for (int iii=0; iii!=LEDChanTotal; iii++) 
        {
          GreyScaleStorage[i][ii][iii] = PApplet.parseInt(TempStorage[iii+1]);
        }
      }
    }

    /*Fix settings buttons read from file*/
    for (int i=0; i!=8; i++) 
    {                     /*Loop to cycle change function in settings buttons and update properties*/
      // FigureSettingsButtons works on SelectedSetting, so each setting is selected in turn; in
      // cycle mode this also clears the slide of SelectedFrame in that setting.
      SelectedSetting = i;                                             /*Set selected setting to reading*/
      FigureSettingsButtons();
    }
    SelectedSetting = 0;
    
    /*Reset variables*/
    TotalFrames=0;
    for (int AddUp=0; AddUp!=UserSettings.length; AddUp++) 
    {
      TotalFrames=TotalFrames+UserSettings[AddUp].FrameLength;
    }
    LEDShapeBuild();
    Refresh();
  }

//Saves a csmm file to the given path (pathName
//with its extension replaced by csmm)
public void SaveUserConfigs(String pathName)
{
  // Builds the file as a list of lines and writes it with saveStrings. Line order, each line
  // starting with a tab: header, linker map, speeds, 8 channel index lines, 8 offset colour lines
  // of 48 values, 8 setting lines, 2 slide lines per setting, 2 lines per multi set, then one line
  // per frame. LoadUserConfigs reads exactly this order, so both must change together.
  ArrayList QuickBox = new ArrayList();

  String QuickBoxString = "";
  String SecondLineString = "";

  // Frame total, written at the end of the header.
  PacketSize = 0;
  for (int i = 0; i != 8; i++)
  {
    for (int o = 0; o != UserSettings[i].FrameLength; o++)
    {
      PacketSize++;
    }
  }

  //FIRST LINE IS UNIQUE
  //LED CHANS total,
  //LED total,
  //LED SHAPE
  //Device Name
  //Firmware Version
  //Date Created
  //How many frames are saved
  QuickBox.add("	" + LEDChanTotal + "	" + LEDTotal + "	" + ConfigShape + "	" + DeviceName + "	" + FirmwareV + "	" + month() + "/" + day() + "/" + year() + "	" + PacketSize);

  //linker map
  for (int i = 0; i != 8; i++)
  {
    QuickBoxString += "	" + LinkerMap[i];
  }
  QuickBox.add(QuickBoxString);

  //speed of each setting
  QuickBoxString = "";
  for (int i = 0; i != 8; i++)
  {
    QuickBoxString += "	" + SpeedSliders[i].Value;
  }
  QuickBox.add(QuickBoxString);

  //Create a line of channel values for each setting
  for (int i = 0; i != 8; i++)
  {
    QuickBoxString = "";
    for (int o = 0; o != LEDChanTotal; o++)
    {
      QuickBoxString += "	" + ChannelFrameIndex[i][o];
    }

    QuickBox.add(QuickBoxString);
  }

  //Save the offset colors
  for (int i = 0; i != 8; i++)
  {
    QuickBoxString = "";
    for (int o = 0; o != 16; o++)
    {
      QuickBoxString += "	" + (int)red(OffsetColors[i][o]) + "	" + (int)green(OffsetColors[i][o]) + "	" + (int)blue(OffsetColors[i][o]);
    }

    QuickBox.add(QuickBoxString);
  }

  //For each setting create a line
  //Speed
  //Length 
  //ForwardReverse
  //OffsetEnable
  //flashfade
  //MapStart
  for (int i = 0; i != 8; i++)
  {
    QuickBoxString = "";
    // The speed field is taken from the slider.
    QuickBoxString += "	" + SpeedSliders[i].Value + "	" + UserSettings[i].FrameLength + "	" + UserSettings[i].ForwardReverse + "	" + UserSettings[i].OffsetEnable + "	" + UserSettings[i].FadeFlash + "	" + UserSettings[i].MapStart;

    QuickBox.add(QuickBoxString);
  }

  //Slide Up/Down flags and slide values of each frame
  for (int i = 0; i != 8; i++)
  {
    QuickBoxString = "";
    SecondLineString = "";
    for (int o = 0; o != UserSettings[i].FrameLength; o++)
    {

      QuickBoxString += "	" + SettingFrames[i][o].SlideUpDown;

      SecondLineString += "	" + SettingFrames[i][o].SlideValue;
    }
    QuickBox.add(QuickBoxString);
    QuickBox.add(SecondLineString);
  }



  //SAVE MULTI LINKER MAP and counters
  for (int i = 0; i != 4; i++)
  {
    QuickBoxString = "";
    SecondLineString = "";
    for (int o = 0; o != 12; o++)
    {
      QuickBoxString += "	" + MultiLinkerMap[i][o];
      SecondLineString += "	" + MultiCounter[i][o];
    }
    QuickBox.add(QuickBoxString);
    QuickBox.add(SecondLineString);
  }

  //grey scale values of every frame of each setting
  for (int i = 0; i != 8; i++)
  {
    for (int o = 0; o != UserSettings[i].FrameLength; o++)
    {
      QuickBoxString = "";
      for (int k = 0; k != LEDChanTotal; k++)
      {
        QuickBoxString += "	" + GreyScaleStorage[i][o][k];
      }
      QuickBox.add(QuickBoxString);
    }
  }


  //Convert ArrayList to String array
  String ListArray[] = new String[QuickBox.size()];
  for (int i = 0; i != QuickBox.size(); i++)
  {
    ListArray[i] = (String) QuickBox.get(i);
  }

  // The file name is cut at its first dot, so "my.dir/show.txt" saves as "my.dir/show.csmm". A
  // name with no dot just gets ".csmm" added.
  String fileName = new File(pathName).getName();
  String nameParts[] = split(fileName, '.');
  saveStrings(pathName.substring(0, pathName.length() - fileName.length()) + nameParts[0] + ".csmm", ListArray);
}


public void keyPressed()
{
  // Keyboard shortcuts. In the workspace the arrow keys step the slide amount (1-127) and the
  // selected colour component (0-255); other keys redraw, randomise, copy, paste or queue fixed
  // device commands through SendRequest.
  if (key == CODED && SelectedMenu == 0)
  {
    if (keyCode == RIGHT)
    {
      // Right and left act only on a slide frame and keep its SlideValue in step with the slider.
      if (SlideFrameSliders[SelectedSetting].Value != 127 && SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown != 0)
      {
        SlideFrameSliders[SelectedSetting].Value++;
        SettingFrames[SelectedSetting][SelectedFrame].SlideValue = SlideFrameSliders[SelectedSetting].Value;
        //call function for gui!
        DisplaySettingInfo();
      }
    }
    if (keyCode == LEFT)
    {
      if (SlideFrameSliders[SelectedSetting].Value != 1 && SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown != 0)
      {
        SlideFrameSliders[SelectedSetting].Value--;
        SettingFrames[SelectedSetting][SelectedFrame].SlideValue = SlideFrameSliders[SelectedSetting].Value;
        //call function for gui!
        DisplaySettingInfo();
      }
    }
    if (keyCode == UP)
    {
      //set hex value up to 255
      if (!UserSettings[SelectedSetting].OffsetEnable && GreyScaleStorage[SelectedSetting][SelectedFrame][(SelectedLED * 3) + SettingInfoColSelect] != 255)
      {
        GreyScaleStorage[SelectedSetting][SelectedFrame][(SelectedLED * 3) + SettingInfoColSelect]++;
        //set new value
        DisplaySettingInfo();
        GUIMenus[SelectedMenu].display();
      }
    }
    if (keyCode == DOWN)
    {
      //set hex value down to 0
      if (!UserSettings[SelectedSetting].OffsetEnable && GreyScaleStorage[SelectedSetting][SelectedFrame][(SelectedLED * 3) + SettingInfoColSelect] != 0)
      {
        GreyScaleStorage[SelectedSetting][SelectedFrame][(SelectedLED * 3) + SettingInfoColSelect]--;
        //set new value
        DisplaySettingInfo();
        GUIMenus[SelectedMenu].display();
      }
    }
  }

  if (key == 'r')
  {
    Refresh();
  }

  if (key == 'y')
  {
    //Randomize the current color

    if (SelectedMenu == 3) //offset menu
    {
      // round(random(255)) gives 0 to 255.
      ColorSlider[0].Value = round(random(255));
      ColorSlider[1].Value = round(random(255));
      ColorSlider[2].Value = round(random(255));
      OffsetColors[SelectedSetting][OffsetSelectedFrame] = color(ColorSlider[0].Value, ColorSlider[1].Value, ColorSlider[2].Value);
      GUIMenus[3].display();
    }
    else
    {
      GreyScaleStorage[SelectedSetting][SelectedFrame][SelectedLED * 3] = round(random(255));
      GreyScaleStorage[SelectedSetting][SelectedFrame][(SelectedLED * 3) + 1] = round(random(255)); 
      GreyScaleStorage[SelectedSetting][SelectedFrame][(SelectedLED * 3) + 2] = round(random(255));     
      Refresh();
    }
  }

  // Key 3 shows help 37 and copies the frame; key 22 below pastes it.
  if (key == 3)
  {
    DisplayHelp(37);
    //copy the channels of the current frame
    for (int i = 0; i != LEDChanTotal; i++)
    {
      CopyStorage[i] = GreyScaleStorage[SelectedSetting][SelectedFrame][i];
    }
  }

  if (key == 22)
  {
    DisplayHelp(38);
    for (int i = 0; i != LEDChanTotal; i++)
    {
      GreyScaleStorage[SelectedSetting][SelectedFrame][i] = CopyStorage[i];
    }
    Refresh();
  }
  // Written straight to the port, so only while one is open, as SendRequest checks.
  if (key == 'o' && COMselected)
  {
    myPort.write(0);
  }
  // Each of the letter keys below queues one fixed command and data bytes for serialEvent to send.
  if (key == 'x')
  {
    SendRequest();
    CmdByte = 0x03;
    DataByte1 = 0;
    DataByte2 = 0;
  }
  if (key == 'p')
  {
    SendRequest();
    CmdByte = 0x3e;
    DataByte1 = 0;
    DataByte2 = 0;
  }
  if (key == 'b')
  {
    SendRequest();
    CmdByte = 0x63;
    DataByte1 = 0;
    DataByte2 = 0;
  }
  if (key == 't')
  {
    SendRequest();
    CmdByte = 0x55;
    DataByte1 = 0;
    DataByte2 = 255;
  }
  if (key == 'i')
  {
    SendRequest();
    CmdByte = 0x50;
    DataByte1 = 0;
    DataByte2 = 0;
  }
  if (key == 'k')
  {
    SendRequest();
    CmdByte = 0x52;
    DataByte1 = 1;
    DataByte2 = 0;
  }
  if (key == 'l')
  {
    SendRequest();
    CmdByte = 0x52;
    DataByte1 = 0;
    DataByte2 = 0;
  }

  // Keys '1' to '8' send command 224 with setting 0 to 7, so '3' sends 2.
  if (key > 48 && key < 57)
  {
    SendRequest();
    CmdByte = 224; //set ch 0-7
    DataByte1 = key - 49;
    DataByte2 = 0;
  }
}


public void mousePressed()
{

  // Routes a press. Input is ignored during uploads, and a right click drops a line being dragged
  // and unlinks its input. Then the eyedropper, the top bar, the settings panel, the open menu and
  // the side buttons get the click in that order, most of them returning once they handle it.
  if (UploadingFlag)
  {
    return;
  }

  if (mouseButton == RIGHT){
         if(LineDraggingLinker ){
           LineDraggingLinker = false;
           if(SelectedMenu == 7)
             {
               MultiLinkerMap[SelectedMulti][LineDragNum] = 255;
             }else{
               LinkerMap[LineDragNum] = 255;
             }
         }
  }


  //colorPicker
  if (WorkSpaceButtons[5].Selected)
  {
    // Eyedropper: takes the colour under the mouse into PaintValue and ends the tool.
    int comp = get(mouseX, mouseY);
    WorkSpaceButtons[5].Selected = false;
    PaintValue = color(comp >> 16 & 0xFF, comp >> 8 & 0xFF, comp & 0xFF);
    GUIMenus[0].display();
    return;
  }
  //COM port buttons and top bar buttons
  if (mouseY < 100)
  {
    // Top bar, above y = 100: COM port and setting buttons.
    if (COMButtons[0].over()) //AUTO connect
    {
      COMButtons[0].Selected = true;
      COMButtons[0].display();
      AutoCount = 0;
      AutoTry = 0;

      // Auto only starts scanning when disconnected; COMConnect then opens port 0 or, when a port
      // is open, closes it.
      if (!COMselected) //if hasnt been connected to yet run this
      {
        AutoConnect = true;
      }
      COMConnect(AutoTry);
    }
    else
    {
      for (int i = 0; i != Serial.list().length; i++)
      {
        // Button i + 1 belongs to port i.
        if (COMButtons[i + 1].over())
        {
          COMButtons[0].Selected = false;
          COMButtons[0].display();
          COMButtons[i+1].Selected = true;
          COMButtons[i+1].display();
          COMConnect(i);
        }
      }
    }

    for (int i = 0; i != Buttons.length; i++)
    {
      if (Buttons[i].over())
      {
        Buttons[i].Selected = !Buttons[i].Selected;
        Buttons[i].display();
        //settings up and down
        switch(i)
        {
        // Buttons[0] sends SettingsDown (command 91) and Buttons[1] SettingsUp (command 90).
        case 0:
          SettingsDown();
          break;
        case 1:
          SettingsUp();
          break;
        }
        return;
      }
    }
  }

  // The settings panel takes clicks whatever menu is open, and the open menu may then handle the
  // same click.
  if (GUIMenus[2].over())
  {
    GUISettingsInfo();
  }

  // Only the open menu's rectangle takes the click; menu 2 has no case here because it is handled
  // above.
  for (int i = 0; i != GUIMenus.length; i++)
  {
    if (SelectedMenu == i)
    {
      if (GUIMenus[i].over())
      {
        switch(i)
        {
        case 0:
          GUIPressNoMenu();
          break;
        case 1:
          GUIPressConfigMenu();
          break;
        case 3:
          GUIPressOffsetMenu();
          break;
        case 4:
          GUIPressSaveLoad();
          break;
        case 5:
          GUIPressLiveMode();
          break;
        case 6:
          GUIPressLinker();
          break;
        case 7:
          GUIPressMulti();
          break;
        case 8:
          GUIPressControl();
          break;
        }
        return;
      }
    }
  }

  //on press of Side Buttons
  for (int i = 0; i != LSideButtons.length; i++)
  {
    if (LSideButtons[i].over())
    {
      // While one left button's menu is open, other left buttons are refused with help 21.
      if (LSideButtons[LSideButtonsSel].Selected && i != LSideButtonsSel)
      {
        //prompt to say that you need to select off of the active gui menu button before you can select something else
        LSideButtons[LSideButtonsSel].display();
        DisplayHelp(21);
        return;
      }
      else
      {
        LSideButtons[i].Selected = true;
        LSideButtonsSel = i;
        LSideButtons[i].display();

        //here is menu selector
        switch(i)
        {
        // Left buttons: 0 demo upload, 1 linker, 2 multi when the device supports it, 3 save/load,
        // 4 live mode, 5 control, 6 config, 7 a web page with help 26.
        case 5://Control
          GUIMenus[8].Toggle();
          LSideButtons[i].Selected = GUIMenus[8].Opened;
          break;

        case 6://config
          GUIMenus[1].Toggle();
          LSideButtons[i].Selected = GUIMenus[1].Opened;
          if (GUIMenus[1].Opened)
          {
            // The config menu shows a smaller ring lower down; closing it restores the workspace
            // geometry.
            ShapeSize = 160;
            centX = 512;
            centY = 460;
            LEDShapeBuild();
            DisplayHelp(20);
          }
          else
          {
            ShapeSize = 200;
            centX = 512;
            centY = 340;
            LEDShapeBuild();
            DisplayHelp(19);
          }
          break;

        case 0: //start demo upload
          StartDemoUpload();
          LSideButtons[i].Selected = false;
          break;
        case 3://Save/Load
          GUIMenus[4].Toggle();
          LSideButtons[i].Selected = GUIMenus[4].Opened;
          if (GUIMenus[4].Opened)
          {
            DisplayHelp(22);
          }
          else
          {
            DisplayHelp(19);
          }
          break;

        case 4: //LiveMode
          GUIMenus[5].Toggle();
          LSideButtons[i].Selected = GUIMenus[5].Opened;
          if (GUIMenus[5].Opened)
          {
            DisplayHelp(23);
          }
          else
          {
            DisplayHelp(19);
          }
          break;

        case 1: //LinkerQuickDialog
          GUIMenus[6].Toggle();
          LSideButtons[i].Selected = GUIMenus[6].Opened;
          DisplayHelp(27);
          break;

        case 2: //MultiQuickDialog
          if (MultiSupportFlag)
          {
            GUIMenus[7].Toggle();
            LSideButtons[i].Selected = GUIMenus[7].Opened;
            DisplayHelp(28);
          }
          else
          {
            DisplayHelp(4);
            LSideButtons[i].Selected = false;
          }
          break;

        case 7: //info and update

          // Opens the product page in the system's browser.
          link("http://www.lightmaker.example/product.html", "_new");
          DisplayHelp(26);
          LSideButtons[i].Selected = false;
          break;

        }
        return;
      }
    }
  }

  for (int i = 0; i != RSideButtons.length; i++)
  {
    // Right buttons pick a setting only when no menu is open, going to its first frame and
    // redrawing everything.
    if (RSideButtons[i].over() && SelectedMenu == 0)
    {

      image(RButtons, 875, 109);
      RSideButtons[RSideButtonsSel].Selected = false;
      RSideButtons[i].Selected = true;

      for (int o = 1; o != UserSettings[SelectedSetting].FrameLength; o++)
      {
        AddFrameButtons[o].Selected = false;
      }
      AddFrameButtons[0].Selected = true;

      RSideButtonsSel = i;
      SelectedFrame = 0;
      LSideButtons[LSideButtonsSel].Selected = false;
      SelectedSetting = i;
      SelectedMenu = 0;
      Refresh();
    }
  }
}

public void mouseReleased()
{
  // Completes actions begun by a press: applies the radial colour choice or the paint value in the
  // workspace, redraws unless the config colour picker is waiting, and ends any slider drag.
  if (UploadingFlag)
  {
    return;
  }

  // Swallows the release of the click that enabled a workspace tool.
  if (IgnoreRelease)
  {
    IgnoreRelease = false;
    return;
  }

  //Radial color pick
  if (SelectedMenu == 0)
  {

    try
    {
      // A release away from the selected icon with the radial menu open picks the colour under the
      // mouse. A release inside the centre circle only clears AllTheSameFlag and leaves the menu
      // open.
      if (!LEDIcon[SelectedLEDico].over() && RadialOpen)
      {

        if (mouseX >= centX - 25 && mouseX <= centX + 25 && mouseY >= centY - 25 && mouseY <= centY + 25 )
        {
          AllTheSameFlag = false;
        }
        else
        {
          RadialOpen = false;
          //set color;
          int comp = get(mouseX, mouseY);
          float r = comp >> 16 & 0xFF;
          float g = comp >> 8 & 0xFF;
          float b = comp & 0xFF;

          //set all LED if true
          //set individual LED if false
          if (AllTheSameFlag)
          {
            AllTheSameFlag = false;

            // All the same: every RGB triple of the frame gets the picked colour.
            for (int i = 0; i != LEDChanTotal; i += 3)
            {
              GreyScaleStorage[SelectedSetting][SelectedFrame][i] = (int)r;
              GreyScaleStorage[SelectedSetting][SelectedFrame][i + 1] = (int)g;
              GreyScaleStorage[SelectedSetting][SelectedFrame][i + 2] = (int)b;
            }
            GUIMenus[SelectedMenu].display();
            return;
          }
          else
          {
            GreyScaleStorage[SelectedSetting][SelectedFrame][SelectedLED * 3] = (int)r; 
            GreyScaleStorage[SelectedSetting][SelectedFrame][(SelectedLED * 3) + 1] = (int)g;
            GreyScaleStorage[SelectedSetting][SelectedFrame][(SelectedLED * 3) + 2] = (int)b;
          }
        }
      }
      else
      {
        // Paint mode: a release over the selected icon writes PaintValue into its slot.
        if (WorkSpaceButtons[6].Selected && LEDIcon[SelectedLEDico].over())
        {
          GreyScaleStorage[SelectedSetting][SelectedFrame][SelectedLED * 3] =(int) red(PaintValue); 
          GreyScaleStorage[SelectedSetting][SelectedFrame][(SelectedLED * 3) + 1] = (int) green(PaintValue);
          GreyScaleStorage[SelectedSetting][SelectedFrame][(SelectedLED * 3) + 2] = (int) blue(PaintValue);
        }
        else
        {
          RadialOpen = false;
        }
      }
    }
    catch(Exception e)
    {
      // Any failure while applying a colour shows help 5.
      DisplayHelp(5);
    }
  }

  // Skipped while the config colour picker is open so its image stays visible for the next click.
  if (!ColorPickerOpen)
  {
    Refresh();
  }

  if (GlobalDragging) //if globaldragging is true run this
  {
    //release whichever slider is being dragged
    switch(SliderSet)
    {
    case 0://Speed Sliders
      SpeedSliders[SelectedSetting].Dragging = false;
      break;
    case 1://GreyScale Sliders
      GreyValueSliders[SelectedSetting].Dragging = false;
      break;
    case 2://SlideFrame Sliders
      SlideFrameSliders[SelectedSetting].Dragging = false;
      // The slide amount is stored only while one of the slide buttons is selected.
      if (SettInfoButtons[SelectedSetting][2].Selected)
      {
        SettingFrames[SelectedSetting][SelectedFrame].SlideValue = SlideFrameSliders[SelectedSetting].Value;
      }
      else if (SettInfoButtons[SelectedSetting][3].Selected)
      {
        SettingFrames[SelectedSetting][SelectedFrame].SlideValue = SlideFrameSliders[SelectedSetting].Value;
      }

      break;
    case 3://MAINCOLOR Sliders
      ColorSlider[SelectedSlider].Dragging = false;
      break;
    case 4://Config Sliders
      ConfigSliders[SelectedSlider].Dragging = false;
      break;
    case 5: //LiveMode Slider
      LiveModeSliders[SelectedSlider].Dragging = false;
      break;
    case 6: //MultiLinker Slider
      MultiSliders[SelectedSlider].Dragging = false;
      break;
    case 7: //DotCorrection Sliders
      DotCorrection[SelectedSlider].Dragging = false;
      break;
    case 8: //Controller Sliders
      ControlSlider[SelectedSlider].Dragging = false;
      break;
    }
    GlobalDragging = false;
  }
}

//Main Section
public static void main(String args[])
{
  // Starts the sketch with the class name first, as PApplet.main expects, followed by any command
  // line arguments.
  String[] a = {"ColorMotionV2"};
  if (args != null)
  {
    PApplet.main(concat(a, args));
  }
  else
  {
    PApplet.main(a);
  }
}

}
