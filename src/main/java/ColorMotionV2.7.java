import processing.core.PApplet;
import processing.core.PImage;

public class ColorMotionV2 extends PApplet
{
	int temp = 0;                 //temp variable for holding values that only get used a few places 
	
	int
	DeviceMaxFrames = 64,         //max number of total frames
	
	LEDChanTotal = 24,
	HoldColorPick = 0,            //holds id of button to apply colorpicker color (special case for ALL)
	
	SelectedLEDico = 0,           //holds id of the icon last selected
	FileBrowserAction = 0,
	
	CopyStorage[] = new int[300], //storage of one frame's channel values for copy/paste
	GreyScaleStorage[][][] = new int[8][128][300], //channel values of all 8 patterns [pattern][frame][channel]
	SelectedMenu = 0,             //holds ID of the currently open menu 0-8 see GUIMenu object
	SelectedSetting = 0,          //holds UserSetting ID of currently selected pattern 0-7
	SelectedFrame = 0,            //holds ID of currently selected frame
	SelectedLED = 0,              //holds selected LED ID
	SliderSet = 0,                //holds which slider is actively being dragged
	
	ConfigShape = 1,              //holds size of the shape built in LEDShapeBuild
	OffsetSelectedFrame = 0,      //holds id of the selected ofset frame
	OffsetMaxFrames[] = {2,2,2,2,2,2,2,2}, //max frames stored for each offset pattern default 2
	OffsetColors[][] = new int[8][16];    //holds each color for each offset frame, up to 8 patterns, 16 frames each

	final int SketchBGColor;  //holds background color of this sketch
	
	//GUI elements
	int TotalFrames;
	int centX, centY; //center of the All The Same circle
	int SelectedSlider; //holds index of the selected slider within its group
	
	boolean 
	ColorPickerOpen,   //stores if ColorPicker is open 1 or 0              
	RadialOpen,        //stores if Radial is open 1 or 0                  
	AllTheSameFlag,    //stores status of active all-the-same function    
	IgnoreRelease,     //stores status of if mouse release has already been processed
	GlobalDragging,    //store status whether any slider is being dragged
	EditPaintValue;    //store status of whether spray paint mode is active
	
	int PaintValue;                    //stores greyscale spray value
	
	PatternFrames SettingFrames[][];   //holds slide data of each frame [SettingID][FrameID], length is UserSettings.FrameLength
	
	UserSettingsObj UserSettings[];   //[settings id 0-7]    speed, framelength, framestartID, Offsetbool, Fadebool, mapstart, for/rev
	
	Button SettInfoButtons[][];       //holds the pattern info buttons id 0-3 of each setting
	Button ConfigButtons[];           //holds reference to small icon leds used in configuration
	Button WorkSpaceButtons[];        //holds buttons for workspace
	Button ConfigFuncButtons[];       //holds buttons for config menu
	
	GUIMenu GUIMenus[];               //holds GUImenu (icons) objects used to open menus
	
	SliderBar SlideFrameSliders[];    //holds the slide sliders of each setting
	SliderBar ColorSlider[];          //holds three sliders for rgb colors
	SliderBar ConfigSliders[];        //holds config sliders, [0] is the number of LEDs
	SliderBar DotCorrection[];        //holds dot correction sliders
	
	Button AddFrameButtons[];
	LEDgraphic LEDIcon[];             //holds the LED icons of the workspace
	
	//overlays, menus and color picker images
	PImage Loverlay,RadialMenuLrg,ColorPicker,RadialMenu,Roverlay,SideGradient;
	PImage SaveLoadOverlay,PresetOverlay,LiveModeOverlay;
	
	//used for makeshift GUI  
	class LEDgraphic {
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
			// Unpacks the 0xRRGGBB parts of cColor, but only the GreyScaleStorage values below are
			// used for drawing.
			float   r = cColor >> 16 & 0xFF;
			float   g = cColor >> 8 & 0xFF;
			float   b = cColor & 0xFF;
			
			// Each channel takes three consecutive slots (red, green, blue), so channel 2 reads
			// entries 6, 7 and 8 of the selected frame.
			float   r2 = GreyScaleStorage[SelectedSetting][SelectedFrame][ChanID*3];
			float   g2 = GreyScaleStorage[SelectedSetting][SelectedFrame][(ChanID*3)+1];
			float   b2 = GreyScaleStorage[SelectedSetting][SelectedFrame][(ChanID*3)+2];
			strokeWeight(1);
			stroke(255-r2,255-g2,255-b2); //rev colored stroke
			// The inverse of a mid value is also mid (128 gives 127), so the outline would vanish;
			// any component strictly between 80 and 170 switches it to white.
			if((r2 < 170 && r2> 80)||(g2 < 170 && g2>80)||(b2 < 170&&b2>80)) //turn stroke white if colors('grey') get dull
				stroke(255);
			
			fill(color(r2,g2,b2)); //fill bg with greyscale value
			ellipse(xpos,ypos,bSize,bSize); //draw icon 
			fill(255-r2,255-g2,255-b2);    //fill for text
			// Same contrast rule as the stroke, applied to the channel number text.
			if((r2 < 170 && r2> 80)||(g2 < 170 && g2>80)||(b2 < 170&&b2>80)) //turn fill white if colors('grey') get dull
				fill(255);

			textSize(bSize/1.75f);  //set text size relative to the icon size
			textAlign(CENTER,CENTER); //set text to be drawn centered
			// Shown numbers are one-based while ChanID is zero-based. bSize/10 is integer
			// division, nudging the text up.
			text(ChanID+1,xpos,ypos-bSize/10);  //draw channel number on icon
			textAlign(LEFT,BASELINE);
			noStroke();
		}
		/**
		 * Square hit test around the centre; bSize/2 truncates, so an odd size of 31 tests ±15.
		 */
		public boolean over()  { 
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

		
		public void display(){
			//display the menu of this MenuID and its subobjects
			switch (MenuID)
			{
			case (0):
			{ //GUI Interface
				noStroke();
				fill(SketchBGColor);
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

				// ConfigSliders[0] holds the LED count; the loop needs it between 0 and
				// LEDIcon.length, or it runs past the array.
				for (int i =0; i != ConfigSliders[0].Value; i++){
					LEDIcon[i].display();	//display led values from GreyScale array
				}

				// A half transparent cover (alpha 128) greys out the icons while the frame is a
				// slide.
				if(SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown != 0)
				{
					noStroke();
					fill(SketchBGColor,128);
					rect(240,125,530,430);
					fill(255,0,0);
					textSize(18);
					text("Frame set as Slide\nValues Not Editable", 700, 125);
				}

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
		 * Keeps one menu open at most: the currently selected menu is always closed first. Closing
		 * an open menu falls back to menu 0, the workspace.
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
			// Centres the label; a 40 wide label in a 100 wide button starts 30 in.
			text(Label, xpos + (bWidth-textWidth(Label))/2 ,ypos + (bHeight-(textAscent()+textDescent()))/2,bWidth,bHeight);
			noStroke();

			// Non-toggle buttons show their highlight for one draw only, then reset.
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
	
	//each setting (pattern 1-8) has its own array of these holding frame data
	class PatternFrames {
		int SlideValue;
		/**
		 * 0 means not a slide frame, 1 slides up and 2 slides down (see GUIPressNoMenu).
		 */
		int SlideUpDown;
		PatternFrames(int slidevalue_, int slidedir_  ){
			SlideValue = slidevalue_;
			SlideUpDown = slidedir_;
		}
	}

	//each setting (pattern 1-8) has its own object holding these variables
	class UserSettingsObj {
		int Speed;
		/**
		 * Kept between 1 and 120 by the workspace +/- buttons; the total over all patterns is also
		 * capped by DeviceMaxFrames.
		 */
		int FrameLength;
		int SettingMapStart;
		boolean OffsetEnable;
		boolean FadeFlash;
		int MapStart;
		int ForwardReverse;
		UserSettingsObj(int newSpeed_, int newFrameLength_, int newSettingMapStart_, boolean newOffsetEnable_,
				boolean newFadeFlash_, int newMapStart_, int newforwardreverse_){
			Speed = newSpeed_;
			FrameLength = newFrameLength_;
			SettingMapStart = newSettingMapStart_;
			OffsetEnable = newOffsetEnable_;
			FadeFlash = newFadeFlash_;
			MapStart = newMapStart_;  
			ForwardReverse = newforwardreverse_;
		}   
	}
	
	
	/**
	 * Handles one click on the workspace; an LED icon hit returns early, other areas are all
	 * checked in turn.
	 */
	public void GUIPressNoMenu() {
		for (int i = 0; i != ConfigSliders[0].Value; i++) 
		{
			if (LEDIcon[i].over()) //check if one of the bottom icons were selected
			{  
				if( SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown == 0){        //frame is not set as slide
					if(!UserSettings[SelectedSetting].OffsetEnable){  //dont open if offset is on
						// WorkSpaceButtons[6] being selected stops the radial menu from opening.
						if(!WorkSpaceButtons[6].Selected){
							RadialOpen = true;
							image(RadialMenu,LEDIcon[i].xpos-50,LEDIcon[i].ypos -50);  //display radial menu                          
						}
					}
					else{
						// With offset on, help is shown but the icon still becomes the selected
						// one.
						DisplayHelp(18);
					}
					// Must run before SelectedLED is read from temp, as LEDFillColor sets temp.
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
			// Frames at or past the pattern's FrameLength can't be picked.
			if(AddFrameButtons[i].over() && i < UserSettings[SelectedSetting].FrameLength){  //dont let user select mroe than alloted
				if(!UserSettings[SelectedSetting].OffsetEnable){
					// Deselect and redraw the old frame before SelectedFrame moves to i.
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
					// A negative value is turned positive here when a frame is picked.
					if(SlideFrameSliders[SelectedSetting].Value < 0)  //not selected, or new pattern
						SlideFrameSliders[SelectedSetting].Value *= -1;   //make this value positive

				}
				else{
					DisplayHelp(13);}
			}
		}

		for(int i = 0; i != WorkSpaceButtons.length; i++){
			if(WorkSpaceButtons[i].over()){ 
				// Drawn with the old state, then flipped; the new state shows at the redraw below.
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
						// TotalFrames is recounted so the next + check sees the shorter length.
						TotalFrames = 0;
						for (int t = 0; t != UserSettings.length;t++){ 
							TotalFrames += UserSettings[t].FrameLength;  //get the total frames 
						}
					}
				}
				break;  
				case(3): { //offset
					DisplayHelp(16);
					// Offset edit covers as many frames as the pattern has; colour sliders load
					// offset frame 0.
					OffsetMaxFrames[SelectedSetting] = UserSettings[SelectedSetting].FrameLength;
					OffsetSelectedFrame = 0;
					ColorSlider[0].Value = (int)red(OffsetColors[SelectedSetting][OffsetSelectedFrame]);
					ColorSlider[1].Value = (int)green(OffsetColors[SelectedSetting][OffsetSelectedFrame]);
					ColorSlider[2].Value = (int)blue(OffsetColors[SelectedSetting][OffsetSelectedFrame]);
					DisplayOffsetMenu();
					// Sets the menu directly without changing any GUIMenu's Opened flag.
					SelectedMenu = 3; 
				}
				break;	
				case(4): //cont = offset disable
				{
					if(!UserSettings[SelectedSetting].OffsetEnable)
					{ 
						DisplayHelp(15);
					}
					// Offset is always turned off; help shows only when it already was off.
					UserSettings[SelectedSetting].OffsetEnable = false;
					WorkSpaceButtons[4].Selected = false;
				}
				break;
				case(5):
				{ 
					// The release that ends this click must not act again on the button.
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
					// Copies entries 0 to LEDChanTotal-1 of the frame (24 by default).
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
				// Redraw the open menu so button and frame changes show right away.
				GUIMenus[SelectedMenu].display(); //display for status update
			}
		}
	}

	public void GUIPressConfigMenu(){
		for (int i = 0; i != ConfigFuncButtons.length; i++) 
		{
			if (ConfigFuncButtons[i].over()) { //check if one of the config buttons were selected
				switch(i)
				{
				case (0):{ // shape size
					DisplayHelp(25);
					// Shape sizes offered are 1, 2, 4 and 5; each rebuilds the icons and redraws.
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
					// Processing finds the callback by this method name, so renaming fileSelected
					// stops loading.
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
					// Upload runs only while toggle button 5 is on.
					if(ConfigFuncButtons[5].Selected) //start dot correction upload only when enabled
					{  
						StartDotCorrectionUpload();
					}  
				}
				break;
				}

			}
		}
		// Returns before the colour read below, so the click that opens the picker doesn't also
		// pick a colour.
		if (ConfigButtons[49].over()) //check if the apply-to-all button was selected
		{  
			// 51 marks "apply to all" rather than one ConfigButtons index.
			HoldColorPick = 51;
			ColorPickerOpen = true; //open up colorpicker to any future pixel selection
			image(ColorPicker, 300, 520);
			return; //end function here
		}      
		for (int i =0; i != DotCorrection.length; i++){  //check if a dot correction slider was pressed
			if(DotCorrection[i].over()){ //for sliders start drag here
				// Dot correction drags use slider set 7; the two config sliders share set 4 and
				// are told apart by SelectedSlider.
				SliderSet   = 7;
				SelectedSlider  = i;
				DotCorrection[i].Dragging = true;
				GlobalDragging = true;}
		}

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
			// Reads the screen pixel under this click, taken from the picker image drawn by the
			// earlier click.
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
	 * Draws w+1 one pixel vertical lines from c1 to c2; with w 100, the line at x+50 is the half
	 * way colour. Leaves noFill and stroke c2 set.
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
    
}
