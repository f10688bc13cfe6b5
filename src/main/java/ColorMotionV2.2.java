import javax.swing.ImageIcon;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.serial.Serial;

public class ColorMotionV2 extends PApplet
{
		
	 /* ------------------------------------------------------------------- *
		*						 Internal Variables						   */			

		int LEDChanTotal = 24; // Number of Color Axis of LEDs on the display
		int LEDTotal = 32;
		/**
		 * Java already fills new int arrays with zero. The pass in setup rewrites only LED rows 0
		 * to 63 of the 128 in each setting.
		 */
		int [][][]GreyScaleStorage = new int [8][128][300];// [Max Setting Allowed][Mx LEDs][Max LED Position]
		int [][]PixelStorage = new int [8][300];// [Max Setting Allowed][Max LED Position]
		int SelectedSide=0; // Currently Selected Menu Setting
		int SelectedFrame=0; //Currently Selected Setting Frame
		/**
		 * Every entry is set to color(0) in setup. That is opaque black as a Processing color int,
		 * not the integer 0.
		 */
		int [][]ColorSwapValues = new int [8][16]; //[Max Setting Allowed][Max Number of Color Channels]
		int TotalFrames;
		int ShapeSize;
		int centX;
		int centY;

		/* ------------------------------------------------------------------- *
		*							User Color Scheme						   */			

		final int SketchBGColor;					// Color of the main GUI Background	
		final int ColButtonsHL;					// Color of the main GUI buttons highlighted	
		final int ColButtonsBG;						// Color of the main GUI buttons

		/* ------------------------------------------------------------------- *
		*							User Object Storage Arrays				   */			

		SliderBar ConfigSliders[];
		SliderBar SpeedSliders[];
		SliderBar GreyValueSliders[];
		SliderBar SlideFrameSliders[];
		SliderBar MultiSliders[];
		SliderBar LiveModeSliders[];
		SliderBar ColorSlider[];
		SliderBar DotCorrection[];
		SliderBar ControlSlider[];

		PatternFrames [][]SettingFrames;							 		// Setting frames are stored in a two dimensional array
		UserSettingsObj []UserSettings;										// User Settings

		/* ------------------------------------------------------------------- *
		*						ColorChoosers/LEDSetSides						   */			
		Button SettInfoButtons[][];
		Button Buttons[]; //Array for Setting buttons
		Button LinkerButtons[];//Array for Linker buttons
		Button ConfigButtons[];
		Button COMButtons[];
		Button OffsetButtons[];
		SideBar LSideButtons[];
		SideBar RSideButtons[];
		Button WorkSpaceButtons[];
		Button ConfigFuncButtons[];
		Button ControlButtonsA[];
		Button ControlButtonsB[];
		SideBar SaveLoadButtons[];
		SideBar LiveModeButtons[];
		GUIMenu GUIMenus[];	
		Button AddFrameButtons[];
		LEDgraphic LEDIcon[];

		PFont font;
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

		 /* ------------------------------------------------------------------- *
		*							 User Object Internal Settings				 */								

		class UserSettingsObj
		{
			/**
			 * Values are stored exactly as given, with no range checks.
			 */
			UserSettingsObj(int speed,int framelength,int settingmapstart,boolean offsetenable,boolean fadeflash,int mapstart,int forwardreverse)
			{
				this.Speed =speed;
				this.FrameLength=framelength;
				this.SettingMapStart=settingmapstart;
				this.OffsetEnable = offsetenable;
				this.FadeFlash=fadeflash;
				this.MapStart=mapstart;
				this.ForwardReverse=forwardreverse;
			}
			int Speed;
			int FrameLength;
			int SettingMapStart;
			boolean OffsetEnable;
			boolean FadeFlash;
			int MapStart;
			int ForwardReverse;
		}

	    /* ------------------------------------------------------------------- *
		* PatternFrames - A unique object for encapsulating everything         *
		*             about each frame for each setting							*		
		*                                                                      *
		* 																	   */	

		class PatternFrames {
			PatternFrames(int slidevalue,int slideupdown)
			{
				this.SlideValue=slidevalue;
				this.SlideUpDown=slideupdown;
			}
			int SlideValue;
			int SlideUpDown;
		}
	    /* ------------------------------------------------------------------- *
		* setup() + Global Setting Initialization                                *
		*                                                                      */										
		
		 /*Initialization of the Sketch */
		public void setup()
		{
		  size(1024, 768);
		  background(SketchBGColor);
		  frameRate(15);	
		  font = createFont("SansSerif", 16); 
		  textFont(font, 16);	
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

		  // Menus are built before any control because later positions add GUIMenus[n].xpos and
		  // ypos. Each menu's last int matches its index here.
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
		  // Slot 0 is the "Auto" button, so serial port n goes in slot n+1. With 3 ports there are
		  // 4 buttons, and the port buttons sit at x = 60, 105 and 150.
		  COMButtons = new Button[Serial.list().length+1];
		  AddFrameButtons = new Button[120];
		  OffsetButtons = new Button[4];
		  SettInfoButtons = new Button[8][6];
		  LinkerButtons = new Button[23];
		  WorkSpaceButtons = new Button[10];
		  ConfigFuncButtons = new Button[7];
		  ControlButtonsA = new Button[7];
		  ControlButtonsB = new Button[20];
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

		  // Auto sits at slot 0, ahead of the port buttons, which start at x = 60.
		  COMButtons[0] = new Button("Auto",15,70,40,20,ColButtonsBG, ColButtonsHL,true,false);
		  for(int i=1;i<=Serial.list().length;i++)
		   COMButtons[i] = new Button(Serial.list()[i-1],60+((i-1)*45),70,40,20,ColButtonsBG, ColButtonsHL,true,false);

		  Buttons[0] = new Button("Setting Up",700,30,75,20,ColButtonsBG, ColButtonsHL,false,false);		  Buttons[1] = new Button(" Setting Down",700,60,75,20,ColButtonsBG, ColButtonsHL,false,false);

		  // There is one slider per setting, and all eight share the same position and arguments.
		  for(int i = 0; i!=SpeedSliders.length;i++)
		  SpeedSliders[i] = new SliderBar(890,565,120,10,1,1,255,color(255),color(0),color(200,200,200),color(0),true,false);

		  for(int i = 0; i!=SlideFrameSliders.length;i++)
		  SlideFrameSliders[i] = new SliderBar(955,660,60,10,1,1,127,color(255),color(0),color(200,200,200),color(0),true,false);

		  for(int i = 0; i!=GreyValueSliders.length;i++)
		  GreyValueSliders[i] = new SliderBar(890,740,120,10,255,0,255,color(255),color(0),color(200,200,200),color(0),true,false);

		  //Slide Flash Cycle
		  for(int i = 0; i!=SettInfoButtons.length;i++){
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

		  // Each block of eight is one row, 20 px lower than the last, with 55 px between columns.
		  // For example, i = 18 ("Chan 19") lands in row 2 at x = 295+2*55 = 405, y = 650.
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
		  
		  // Only slots 0 to 47 and 49 are filled, so ConfigButtons[48] stays null. Any loop over
		  // the whole array must skip it.
		  ConfigButtons[49] = new Button(" Same",390,590,70,15,ColButtonsBG, ColButtonsHL,false,false);
		  //
		  //Config Menu Buttons
		  //

		  ConfigFuncButtons[0] = new Button("Round",GUIMenus[1].xpos+15,GUIMenus[1].ypos+75,100,30,ColButtonsBG, ColButtonsHL,false,false);
		  ConfigFuncButtons[1] = new Button("Square",GUIMenus[1].xpos+125,GUIMenus[1].ypos+75,100,30,ColButtonsBG, ColButtonsHL,false,false);
		  ConfigFuncButtons[2] = new Button("Spiral",GUIMenus[1].xpos+235,GUIMenus[1].ypos+75,80,30,ColButtonsBG, ColButtonsHL,false,false);
		  ConfigFuncButtons[3] = new Button("Line",GUIMenus[1].xpos+325,GUIMenus[1].ypos+75,80,30,ColButtonsBG, ColButtonsHL,false,false);
		  ConfigFuncButtons[4] = new Button("Custom",GUIMenus[1].xpos+415,GUIMenus[1].ypos+75,80,30,ColButtonsBG, ColButtonsHL,false,false);
		  ConfigFuncButtons[5] = new Button("Dot Correction",GUIMenus[1].xpos+370,GUIMenus[1].ypos+40,125,30,ColButtonsBG, ColButtonsHL,true,false);
		  ConfigFuncButtons[6] = new Button("Send",GUIMenus[1].xpos+370,GUIMenus[1].ypos+115,125,25,ColButtonsBG, ColButtonsHL,true,false);

		  // There are four columns of 24 sliders, 120 px apart, with rows 18 px apart. For i = 30,
		  // column 30/24 = 1 and row 30%24 = 6, giving x = xpos+180 and y = ypos+155+108.
		  for(int i = 0; i!=96;i++)
		  DotCorrection[i] = new SliderBar(GUIMenus[1].xpos+60+((i/24)*120),GUIMenus[1].ypos+155+((i%24)*18),60,12,63,0,63,color(255),color(0),color(200,200,200),color(0),true,false);
		  //
		  //For-Loop Initialization of the UI objects for the Selection Rows
		  //
		  for(int i = 0;i!=AddFrameButtons.length;i++)
			 {
			  fill(126,0,126); 
			  if(i<24){
				  AddFrameButtons[i] = new Button(""+(i+1),140+(i*30),590,25,20,color(45,45,85),color(45,105,45),true,false);
			  }
			  else if (i>=24 && i<48){
				  // There are five rows of 24 buttons, 30 px apart, and each label is the index
				  // plus one. For i = 50, the row is 2 (y 640) and x = 140+(50-48)*30 = 200.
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
		  // SelectedFrame is still 0 here, so frame button "1" starts highlighted. This must
		  // follow the loop, since the button must exist first.
		  AddFrameButtons[SelectedFrame].Selected=true; //Set Current Selection to Selected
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
		  // All 8 x 255 frames are created now, so a frame lookup in this range never finds null.
		  // Each starts with SlideValue 127 and SlideUpDown 0.
		  for(int i = 0; i!=8;i++)
		    {
			 for(int i1 = 0;i1!=(255);i1++) //Populate Array (To Prevent out of Index Errors)
				 SettingFrames[i][i1] = new PatternFrames(127,0); 		
		   }
		  //
		  //Initialization of the UIObjects
		  //
		  
		  ConfigSliders[0] = new SliderBar(GUIMenus[1].xpos+130,GUIMenus[1].ypos+125,120,20,0,0,LEDTotal,color(255),color(0),color(200,200,200),color(0),true,false);
		  // The top value is LEDChanTotal*2, which is 48 with the current total.
		  ConfigSliders[1] = new SliderBar(600,200,120,20,0,0,(LEDChanTotal*2),color(255),color(0),color(200,200,200),color(0),true,false);

		  // Left buttons are 70 px apart and use side id 0. Right buttons are 50 px apart and use
		  // id 1.
		  for(int i = 0; i!=LSideButtons.length;i++) //LEFT
		     LSideButtons[i] = new SideBar(""+i,0,130+(i*70),120,50,true,false, 0);

		  for(int i = 0; i!=RSideButtons.length;i++) //RIGHT
			 RSideButtons[i] = new SideBar(""+i,885,120+(i*50),160,40,true,false,1);

		  // SelectedSide is 0 at startup, so the first right side button starts selected.
		  RSideButtons[SelectedSide].Selected=true; //Set Current Selection to Selected

		  OffsetButtons[0]  = new Button("Generate",GUIMenus[3].xpos+325,GUIMenus[3].ypos+10,70,25,ColButtonsBG, ColButtonsHL,false,false);
		  OffsetButtons[1]  = new Button("Remove",GUIMenus[3].xpos+410,GUIMenus[3].ypos+10,70,25,ColButtonsBG, ColButtonsHL,false,false);
		  OffsetButtons[2]  = new Button("Add",GUIMenus[3].xpos+495,GUIMenus[3].ypos+10,70,25,ColButtonsBG, ColButtonsHL,false,false);
		   
		  OffsetButtons[3]  = new Button("Close",GUIMenus[3].xpos+240,GUIMenus[3].ypos+10,70,25,ColButtonsBG, ColButtonsHL,false,false);

		  //Color Swap Value Loading

		  for(int i = 0; i!=8;i++)
		    for(int i1 = 0; i1!=16;i1++) 
			 ColorSwapValues[i][i1]=color(0);

		  ColorSlider[0] = new SliderBar(GUIMenus[3].xpos+105,GUIMenus[3].ypos+50+(0),100,12,0,0,(255),color(127),color(0),color(255,0,0),color(0),true,false);
		  ColorSlider[1] = new SliderBar(GUIMenus[3].xpos+105,GUIMenus[3].ypos+50+(20),100,12,0,0,(255),color(127),color(0),color(0,255,0),color(0),true,false);
		  ColorSlider[2] = new SliderBar(GUIMenus[3].xpos+105,GUIMenus[3].ypos+50+(40),100,12,0,0,(255),color(127),color(0),color(0,0,255),color(0),true,false);
          // LEDChanTotal/3 is 8 with the current total of 24.
          ColorSlider[3] = new SliderBar(GUIMenus[3].xpos+105,GUIMenus[3].ypos+30,100,12,(LEDChanTotal/3),LEDChanTotal/3,128,color(127),color(0),color(200,200,200),color(0),true,false);

		  // Slots 0-5 form the left column and 6-11 the right column, 70 px apart. Slots 12 and 13
		  // sit on a bottom row 250 px apart and use type 3 instead of 2.
		  for(int i = 0; i!=SaveLoadButtons.length;i++)
			  if(i<6)
			  SaveLoadButtons[i] = new SideBar(""+i,GUIMenus[4].xpos+50,GUIMenus[4].ypos+60+(i*70),150,50,false,false, 2);
			    else if(i>=6 && i<12)
			  SaveLoadButtons[i] = new SideBar(""+i,GUIMenus[4].xpos+300,GUIMenus[4].ypos+60+((i-6)*70),150,50,false,false, 2);
			    else
			  SaveLoadButtons[i] = new SideBar(""+i,GUIMenus[4].xpos+75+((i-12)*250),GUIMenus[4].ypos+500,150,50,false,false, 3);
		 
		  for(int i = 0; i!=LiveModeButtons.length;i++)
			  LiveModeButtons[i] = new SideBar(""+i,GUIMenus[4].xpos+170+(i*135),GUIMenus[4].ypos+50,125,25,true,false, 4);

		  // This overrides the true passed to the constructor, so only the third live mode button
		  // gets Toggle false.
		  LiveModeButtons[2].Toggle = false;

		  // The 48 sliders form three columns of 16, with rows 28 px apart. Slot i in a column is
		  // at y offset 90 + (i mod 16)*28.
		  for(int i = 0; i!=LiveModeSliders.length;i++)
			  if(i<16)
			  LiveModeSliders[i] = new SliderBar(GUIMenus[4].xpos+20,GUIMenus[4].ypos+90+(i*28),100,10,0,0,255,color(255),color(0),color(200,200,200),color(0),true,false);
		       else if(i>=16 && i<32)
			  LiveModeSliders[i] = new SliderBar(GUIMenus[4].xpos+240,GUIMenus[4].ypos+90+((i-16)*28),100,10,0,0,255,color(255),color(0),color(200,200,200),color(0),true,false);
		       else
			  LiveModeSliders[i] = new SliderBar(GUIMenus[4].xpos+440,GUIMenus[4].ypos+90+((i-32)*28),100,10,0,0,255,color(255),color(0),color(200,200,200),color(0),true,false);

		  // The bound is 23-9 = 14, so this fills slots 0 to 13. The next loop then overwrites 8
		  // to 13.
		  for(int i = 0; i!=(LinkerButtons.length-9);i++)//Down
		  LinkerButtons[i] = new Button(i+"",GUIMenus[6].xpos+40,GUIMenus[6].ypos+100+(i*50),30,30,ColButtonsBG, ColButtonsHL,false,false);

		  // This loop starts at 8 and runs to 21, so it replaces the slots 8 to 13 that the loop
		  // above filled. The lines below must come after it, because 16 to 21 are overwritten
		  // again. The result is 0-7 as the down column, 8-15 as the right column, 16-19 Multi, 20
		  // DMX, 21 Clear and 22 Send.
		  for(int i = 8; i!=(LinkerButtons.length-1);i++)//Left to Right
		  LinkerButtons[i] = new Button(i+"",GUIMenus[6].xpos+250,GUIMenus[6].ypos+100+((i-8)*50),125,30,ColButtonsBG, ColButtonsHL,false,false);

		  LinkerButtons[16] = new Button("Multi1",GUIMenus[6].xpos+40,GUIMenus[6].ypos+50,35,35,color(190,30,45),color(120,15,10),true,false); //Multisets
		  LinkerButtons[17] = new Button("Multi2",GUIMenus[6].xpos+85,GUIMenus[6].ypos+50,35,35,color(190,30,45),color(120,15,10),true,false);
		  LinkerButtons[18] = new Button("Multi3",GUIMenus[6].xpos+130,GUIMenus[6].ypos+50,35,35,color(190,30,45),color(120,15,10),true,false);
		  LinkerButtons[19] = new Button("Multi4",GUIMenus[6].xpos+175,GUIMenus[6].ypos+50,35,35,color(190,30,45),color(120,15,10),true,false);
		  LinkerButtons[20] = new Button("DMX",GUIMenus[6].xpos+130,GUIMenus[6].ypos+445,80,35,color(190,30,45),color(120,15,10),true,false); //DMX
		  LinkerButtons[22] = new Button("Send",GUIMenus[6].xpos+150,GUIMenus[6].ypos+45,100,30,ColButtonsBG, ColButtonsHL,false,false); //Main S&T
		  LinkerButtons[21] = new Button("Clear",GUIMenus[6].xpos+120,GUIMenus[6].ypos+260,100,60,color(190,30,45),color(120,15,10),false,false); //Clear

		  // The top value is LEDChanTotal*4, which is 96 with the current total.
		  for(int i = 0; i!=MultiSliders.length;i++)
		  MultiSliders[i] = new SliderBar(GUIMenus[7].xpos+10,GUIMenus[7].ypos+110+(i*50),75,10,4,1,(LEDChanTotal*4),color(255),color(0),color(200,200,200),color(0),true,false);

		  //Control Menu

		  ControlButtonsA[0] = new Button("Alter Speed", GUIMenus[8].xpos+20,GUIMenus[8].ypos+60,100,25,ColButtonsBG, ColButtonsHL,true,true);
		  ControlButtonsA[1] = new Button("Flash Stepping", GUIMenus[8].xpos+140,GUIMenus[8].ypos+60,120,25,ColButtonsBG, ColButtonsHL,true,false);
		  ControlButtonsA[2] = new Button("Cycle Control", GUIMenus[8].xpos+270,GUIMenus[8].ypos+60,100,25,ColButtonsBG, ColButtonsHL,true,false);
		  ControlButtonsA[3] = new Button("Color Swap", GUIMenus[8].xpos+20,GUIMenus[8].ypos+100,120,25,ColButtonsBG, ColButtonsHL,true,false);
		  ControlButtonsA[4] = new Button("Select Setting and Stall", GUIMenus[8].xpos+320,GUIMenus[8].ypos+100,160,25,ColButtonsBG, ColButtonsHL,true,false);
		  ControlButtonsA[5] = new Button("Select Setting", GUIMenus[8].xpos+170,GUIMenus[8].ypos+100,120,25,ColButtonsBG, ColButtonsHL,true,false);
		  ControlButtonsA[6] = new Button("Pause", GUIMenus[8].xpos+390,GUIMenus[8].ypos+60,90,25,ColButtonsBG, ColButtonsHL,true,false);

		  // Slots 0-7 are labelled 1 to 8, 40 px apart. Slots 8-11 are labelled "Multi 1" to
		  // "Multi 4". For example, i = 9 gives "Multi 2" at x = xpos+230.
		  for(int i = 0; i!=12;i++)
				if(i<8)
			     ControlButtonsB[i] = new Button(""+(i+1),GUIMenus[8].xpos+30+(i*40),GUIMenus[8].ypos+240,35,35,ColButtonsBG, ColButtonsHL,true,false);
				else
			  ControlButtonsB[i] = new Button("Multi "+(i+1-8),GUIMenus[8].xpos+160+((i-8)*70),GUIMenus[8].ypos+200,60,25,ColButtonsBG, ColButtonsHL,true,false);

		  // The first numbered button starts selected. This must come after the loop that creates
		  // it.
		  ControlButtonsB[0].Selected = true;
		  ControlButtonsB[12] = new Button("Send Cmd.",GUIMenus[8].xpos+360,GUIMenus[8].ypos+240,120,35,color(190,30,45),color(120,15,10),false,false); //Send
		  ControlButtonsB[13] = new Button("Up", GUIMenus[8].xpos+160,GUIMenus[8].ypos+200,60,25,color(45,105,45), ColButtonsHL,false,false);
		  ControlButtonsB[14] = new Button("Down", GUIMenus[8].xpos+240,GUIMenus[8].ypos+200,60,25,color(45,105,45), ColButtonsHL,false,false);
		  ControlButtonsB[15] = new Button("Ignore Linker", GUIMenus[8].xpos+150,GUIMenus[8].ypos+160,120,25,ColButtonsBG, ColButtonsHL,true,false);
		  ControlButtonsB[16] = new Button("Increment Color Swap", GUIMenus[8].xpos+20,GUIMenus[8].ypos+200,160,25,color(45,105,45), ColButtonsHL,false,false);
		  ControlButtonsB[17] = new Button("Reset Color Swap", GUIMenus[8].xpos+200,GUIMenus[8].ypos+200,130,25,color(45,105,45), ColButtonsHL,false,false);
		  ControlButtonsB[18] = new Button("Toggle Pause", GUIMenus[8].xpos+180,GUIMenus[8].ypos+200,100,25,color(45,105,45), ColButtonsHL,false,false);
		  ControlButtonsB[19] = new Button("Load Demo", GUIMenus[8].xpos+30,GUIMenus[8].ypos+160,100,25,color(45,105,45), ColButtonsHL,false,false);

		  // The top value is 256*256-1 = 65535, the largest value that fits in two bytes.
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
			for(int i1 = 0; i1!=64;i1++)
			{
			  for(int i2 = 0;i2!=300;i2++) //Populate Array (To Prevent out of Index Errors)
			 	 GreyScaleStorage[i][i1][i2] = 0; 
			} 
		  }
		  for(int i = 0; i!=8;i++)
		    for(int i1 = 0; i1!=300;i1++) //Per Setting Pixel Value Storage Initialization
				  PixelStorage[i][i1] = 0; //Default 0

		  // This must run after the defaults are filled in. With every FrameLength at 1,
		  // TotalFrames starts at 8. The field is added to, not reset, so running this again would
		  // double the count.
		  for(int i = 0; i!=UserSettings.length;i++)
		     TotalFrames += UserSettings[i].FrameLength;
	     ShapeSize = 200;
	     // 512 is half of the 1024 px sketch width. These values are set before LEDShapeBuild()
	     // runs.
	     centX=512;
	     centY=340;
         LEDShapeBuild();
         Refresh();
         delay(20);
         DisplayHelp(5);
	  }

	
	

}
