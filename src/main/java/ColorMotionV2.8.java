import processing.core.PApplet;
import processing.serial.Serial;

public class ColorMotionV2 extends PApplet {

  int DeviceMaxPerChan = 16; /* Max models allowed per group "pin" on the hardware*/
  int LEDTotal = 32;   /*Total number of LED models*/
  int LEDChanTotal = 24; /* Number of LED channels on the device*/
  int ReceptionCounter = 0; /* Used to read in hardware ID, firmware version and firmware revision*/
  int[][][] GreyScaleStorage = new int[8][128][300]; /* 8(Settings) * 128 (Frames) * 300 grey values*/
  /*                 Note: If one model has a single LED array the LED array has 3 values (R,G,B) associated with it*/
  int[][] ChanValues = new int[8][300]; /* Channel values per user setting, loaded from config*/
  int SelectedMenu = 0; /* Tells what menu is active*/
  int SelectedSetting = 0; /* Selected User Setting (0-7)*/
  int SelectedFrame = 0; /* Selected Frame*/
  int SelectedLED = 0; /* Selected LED Model*/
  int SliderSet = 0; /* What slider set is active*/
  int ConfigShape = 1; /* LED Configuration, 1 is default*/
  int OffsetSelectedFrame = 0;     /* Selected Frame In Offset Menu*/
  int[][] OffsetColors = new int[8][16];  /* Offset colors: 8 User settings 16 colors each*/
  int[] LinkerMap; /* User setting linker map*/
  int[][] MultiLinkerMap; 
  int[][] MultiCounter; 
  int TotalFrames; /* Total number of frames*/
  int AutoCount, AutoTry, CharCounter; /* Counters*/
  int SelectedSlider; /* User selected slider*/

  String[] PrevString; /* Used to store user setting string for viewing*/

  /* Flags*/
  boolean LiveModeSent, RequestSent, ConfirmedFlag, DeviceConnected, ConnectionRequestSent, UploadingFlag, UploadRequestSent, SettingsRequestSent, DemoRequestSent, LiveMode, LineDraggingLinker;
  boolean COMselected, AutoConnect, GlobalDragging, DotCorrectionRequestSent;
  boolean EditPaintValue;
  int PaintValue;
  /*Strings*/
  String portName;

  Serial myPort;           /* The serial port:*/

  /* SliderBars*/
  SliderBar[] ConfigSliders, SpeedSliders, GreyValueSliders, SlideFrameSliders, MultiSliders, LiveModeSliders, ColorSlider, DotCorrection, ControlSlider;

  /* Multi-dimensional array of frame storage objects
  Usage: SettingFrames[0-7 user settings][0-127 frames]*/
  PatternFrames[][] SettingFrames;
  /*Array of user setting objects for storing speed, frame length, etc.*/
  UserSettingsObj[] UserSettings;
  /*Arrays of menu and button objects*/
  Button[] COMButtons;
  GUIMenu[] GUIMenus;

  class VertSliderBar /*Vertical slider bar class*/
  {
    int xpos, ypos, Slwidth, Slheight;  /*Bar x and y coordinate, width and height*/
    int BgColor, SlColor, SelColor, StrokeColor;  /*Colors*/
    int Value, Minimum, Maximum;             /*Sets slider value, min and max value*/
    boolean CircleHandle, Dragging;
    boolean over = false;
    /**
     * These initializers run before the constructor body, so they copy zeros. Every method reloads
     * them before use.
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

      // Turns the mouse offset into 1 minus the fraction of the bar height, so the next line gives
      // Minimum plus that fraction of the range: the top edge gives Minimum and the bottom edge
      // gives Maximum.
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

  class SliderBar
  {
    int xpos, ypos, Slwidth, Slheight;  /*Bar x and y coordinate, width and height*/
    int BgColor, SlColor, SelColor, StrokeColor;  /*Colors*/
    int Value, Minimum, Maximum;             /*Sets slider value, min and max value*/
    boolean CircleHandle, Dragging;
    boolean over = false;  
    /**
     * These initializers run before the constructor body, so they copy zeros. Every method reloads
     * them before use.
     */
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
      // Same mapping across the width. With xpos 100, Slwidth 200, mouseX 150 and a range of 0 to
      // 255, this gives 0.75, then 255 - 0.75*255 = 63.75, which is stored as 63 because parseInt
      // truncates.
      MathVar = ((((mouseX - xpos) / temp1)-1)*(-1));
      MathVar = Maximum-(MathVar*(Maximum-Minimum));
      // Clamping keeps the value in range while the mouse is dragged past either end of the bar.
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
        // Travel is shortened by one handle diameter and the centre is shifted by half of it, so
        // the circle stays inside the bar at both ends.
        temp1 = Slwidth-Slheight;
      }
      else {                            /*If CircleHandle condition false, then temp1 is calculated by line below*/
        // The flat handle is Slwidth/20 wide, so travel stops that much short: a bar 200 wide
        // gives a handle 10 wide and 190 of travel.
        temp1 = Slwidth-(Slwidth/20);     /*Slwidth minus Slwidth divided by 20*/
      }
      temp2 = Maximum;
      temp3 = Value; 
      temp4 = Minimum;
      float handlePos;
      if (CircleHandle) {               /*If circlehandle parameter is true the first block below is run*/
        // Maximum must differ from Minimum. The division is in float, so equal bounds give an
        // infinite or NaN handle position rather than an exception.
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
     * Sets Dragging when the mouse is inside, but never clears it; the flag stays true until the
     * caller clears it.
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
    // Any slide toggle resets the slide slider of the current setting to 1.
    SlideFrameSliders[SelectedSetting].Value=1;          /*Slide value 1*/
    // Up toggles SlideUpDown between 0 and 1, and down toggles it between 0 and 2. Pressing the
    // other direction from a set state returns it to 0 rather than switching.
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

  /*Declare Global Variables that are handled by the serial event handler*/
  int inByte, inByte1, inByte2;    

  int CmdByte = 0, DataByte1 = 0, DataByte2 = 0, MiliSec = 0;     
  /*Command and data bytes sent after the handshake*/
  int SettingInfoColSelect = 0; /*Variable that tells what grey value RGB value menu selects*/
  String DevStatus = "Unconnected";
  int HardwareID = 0, FirmwareV = 0, FirmwareRev = 0;

  /*Serial event handler: handshake, pending transfers and device identification*/
  public void serialEvent(Serial port)
  {
    // Keeps the last three received bytes, with the newest in inByte.
    inByte2 = inByte1;
    inByte1 = inByte;
    inByte = port.read();
    MiliSec = millis();
    // Reset on every byte while draw increments it, so it counts frames since the device last sent
    // anything.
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
        // A firmware version above 99 stops the settings upload with help 11 and clears both
        // flags.
        if (FirmwareV > 99)
        {
          SettingsRequestSent = false;
          UploadingFlag = false;
          DisplayHelp(11);
          return;
        }
        // Hardware ID 208 takes Send8Chan and accepts firmware version 2 only; any other version
        // shows help 31 and sends nothing.
        if (HardwareID == 208)
        {
          if (FirmwareV != 2)
          {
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
      // The first three bytes after a connection request are ID, version and revision, in that
      // order. Later bytes hit default and are ignored until ReceptionCounter is reset to 0.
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

  /*-------------------------------------Main Draw Loop -------------------------------------------------------*/
  public void draw() 
  {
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

            if (EditPaintValue)
            {
              switch (SettingInfoColSelect) 
              {
              case 0: 
                // Rebuilds the paint colour with only the selected component replaced.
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
                // Each model takes three consecutive entries, R, G and B: model 5 green is index
                // 5*3+1 = 16.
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
            // With the current totals this caps the model count at (24/3)*16 = 128.
            if (ConfigSliders[SelectedSlider].Value > ((LEDChanTotal/3)*DeviceMaxPerChan)) 
            { 
              ConfigSliders[SelectedSlider].Value = ((LEDChanTotal/3)*DeviceMaxPerChan);
            }
            /*Snap to a multiple of the RGB channel count*/
            float temp7=0;
            // Rounds to the nearest multiple of LEDChanTotal/3: 13 becomes round(1.625)*8 = 16.
            temp7=(float)ConfigSliders[SelectedSlider].Value/(LEDChanTotal/3);  
            if (temp7 != 0) {
              ConfigSliders[SelectedSlider].Value = round(temp7)*(LEDChanTotal/3);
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
            // This break leaves the switch, so slider 1 is not checked while slider 0 is being
            // dragged.
            break;
          }
          else if (ControlSlider[1].Dragging) { /* Divisor slider for control menu */ 
            ControlSlider[1].move(); 
            ControlSlider[1].display(); 
            
            // Slider 0 is reset so its value never exceeds the new maximum.
            ControlSlider[0].Value = 0;  
            // This is integer division: a divisor of 4 gives a maximum of 16383. A divisor of 0
            // throws, so slider 1 needs a minimum of at least 1.
            ControlSlider[0].Maximum = 65535/ControlSlider[1].Value;      
            GUIMenus[SelectedMenu].display();
          }
        }
        break;     
      }
    }

    if (AutoConnect == true)
    {
      // Counts draw frames. After four frames with AutoConnect still true, the current port is
      // dropped and the next listed one is tried.
      AutoCount++;
      if (AutoCount >= 4) 
      { 
        /*Try the next port on the list*/
        try {
          // Any exception from stopping is ignored so the scan goes on.
          myPort.stop();
        }
        catch (Exception e) {
        }
        COMselected = false;
        AutoCount = 0;
        if (Serial.list().length > AutoTry+1) 
        {
          AutoTry++;
          COMConnect(AutoTry);
          // Port buttons sit one place after button 0, so port AutoTry is button AutoTry+1.
          COMButtons[AutoTry+1].Selected = true;
          COMButtons[AutoTry+1].display();
          COMselected = true;
        } else 
        { /*No ports left to try*/
          AutoConnect = false;
          COMButtons[AutoTry].Selected = false;
          COMButtons[AutoTry].display();
          portName = "None";
          COMButtons[0].display();
          DisplayHelp(3);
        }
      }
    }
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
    // Writes exactly LEDChanTotal values, one per live slider, in channel order. A failed write
    // shows help 5 and the loop carries on with the next channel.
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
    String[] PrevStringTemp = loadStrings(filename);
    // Only the first line is kept, split on tabs.
    PrevString = split(PrevStringTemp[0], '\t');                     /*First line*/
  }

  /* Load User Configs Function*/
  public void LoadUserConfigs(String filename) 
  {
    // This local PrevString hides the field of the same name, so the field is left unchanged.
    String[] PrevString, TempChanString;
    // A file with fewer lines than expected throws partway through, with the sections before that
    // point already applied.
    PrevString = loadStrings(filename);
    int PrevPos = 0;
    String[] TempStorage = new String[300];

    /*Load hardware config*/
    TempChanString = split(PrevString[PrevPos], '\t');                           /*Split first line*/
    /* Check that the channel count matches the device*/
    if (LEDChanTotal!=PApplet.parseInt(TempChanString[1])) 
    { 
      DisplayHelp(33);
      return;
    }
    DisplayHelp(19);
    PApplet.parseInt(TempChanString[1]);
    LEDTotal=PApplet.parseInt(TempChanString[2]);
    ConfigShape=PApplet.parseInt(TempChanString[3]);
    PApplet.parseInt(TempChanString[7]);
    /* Advance pointer*/
    PrevPos++;

    /*Load linker mapping*/
    String[] LinkerMapString;
    // Line 1 holds 8 linker entries; LinkerMap must already exist with at least 8 slots.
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
      SpeedSliders[i].Value = PApplet.parseInt(TempStorage[i+1]);
    }

    /*Loop and load channel information*/
    for (int i=0; i!=8; i++) {
      PrevPos++;
      TempChanString = split(PrevString[PrevPos], '\t');
      /*Loop to save temporary info to working array*/
      for (int ii=0; ii!=LEDChanTotal; ii++) {
        ChanValues[i][ii] = PApplet.parseInt(TempChanString[ii+1]);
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
      // FrameLength must not exceed 128, the frame size of GreyScaleStorage.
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
      // FigureSettingsButtons works on SelectedSetting, so each setting is selected in turn. The
      // selection ends at 0 whatever it was before loading.
      SelectedSetting = i;                                             /*Set selected setting to reading*/
      FigureSettingsButtons();
    }
    SelectedSetting = 0;
    
    /*Reset variables*/
    TotalFrames=0;
    // TotalFrames is rebuilt from the loaded frame lengths.
    for (int AddUp=0; AddUp!=UserSettings.length; AddUp++) 
    {
      TotalFrames=TotalFrames+UserSettings[AddUp].FrameLength;
    }
    LEDShapeBuild();
    Refresh();
  }

}
