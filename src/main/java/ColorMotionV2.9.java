import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PImage;
import processing.serial.Serial;

public class ColorMotionV2 extends PApplet {


//ColorMotionV2 Class

//USB Command Parser
int CmdByte = 0;
int DataByte1 = 0;
int DataByte2 = 0;

int SettingInfoColSelect = 0; //current color selected

String DeviceName = "Unconnected";
int FirmwareV = 0;

boolean MultiSupportFlag = false;
int LEDTotal = 32;
int LEDChanTotal = 24;
int SelectedLEDico = 0;


int PacketSize = 0;

//clipboard for the channels of one frame
int CopyStorage [] = new int[300];

//grey scale values for each setting, frame and channel
int GreyScaleStorage [][][] = new int [8][128][300];

int ChannelValues [][] = new int[8][300];

int LSideButtonsSel = 0;
int RSideButtonsSel = 0;

int SelectedMenu = 0;
int SelectedSetting = 0;
int SelectedFrame = 0;
int SelectedLED = 0;


int SliderSet = 0;
int ConfigShape = 1;


int OffsetSelectedFrame = 0;

int OffsetColors [][] = new int[8][16];

int LinkerMap[];
int MultiLinkerMap[][];

int MultiCounter[][];
int SelectedMulti;

int ShapeSize;
int centX;
int centY;

int AutoCount;
int AutoTry;

int LineDragNum;

int SelectedSlider;

boolean UploadingFlag;

boolean LineDraggingLinker;

boolean COMselected;
boolean AutoConnect;
boolean ColorPickerOpen;
boolean RadialOpen;

boolean AllTheSameFlag;
boolean IgnoreRelease;

boolean GlobalDragging;

int PaintValue;


//define objects and variables
Serial myPort;


SliderBar ConfigSliders [];

SliderBar SpeedSliders [];
SliderBar GreyValueSliders [];
SliderBar SlideFrameSliders [];
SliderBar MultiSliders [];
SliderBar LiveModeSliders[];

SliderBar ColorSlider[];

SliderBar DotCorrection[];
SliderBar ControlSlider[];

PatternFrames SettingFrames [][];

UserSettingsObj UserSettings[];

Button SettInfoButtons[][];

Button Buttons[];
Button COMButtons[];
SideBar LSideButtons[];

SideBar RSideButtons[];

Button WorkSpaceButtons[];

GUIMenu GUIMenus[];
Button AddFrameButtons[];
LEDgraphic LEDIcon[];

PImage RButtons;

//Saves a csmm file to the given path (pathName
//with its extension replaced by csmm)
public void SaveUserConfigs(String pathName)
{
  ArrayList QuickBox = new ArrayList();

  String QuickBoxString = "";
  String packetSizeDump = "";

  PacketSize = 0;
  // PacketSize is the total frame count over all 8 settings. For example, FrameLength 4 in every
  // setting gives 32.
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
      QuickBoxString += "	" + ChannelValues[i][o];
    }

    QuickBox.add(QuickBoxString);
  }

  //Save the offset colors
  for (int i = 0; i != 8; i++)
  {
    QuickBoxString = "";
    for (int o = 0; o != 16; o++)
    {
      // Each of the 16 offset colours is written as three fields, r g b, so each line has 48
      // values.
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
    QuickBoxString += "	" + SpeedSliders[i].Value + "	" + UserSettings[i].FrameLength + "	" + UserSettings[i].ForwardReverse + "	" + UserSettings[i].OffsetEnable + "	" + UserSettings[i].FadeFlash + "	" + UserSettings[i].MapStart;

    QuickBox.add(QuickBoxString);
  }

  //Slide Up/Down flags and slide values of each frame
  for (int i = 0; i != 8; i++)
  {
    QuickBoxString = "";
    packetSizeDump = "";
    for (int o = 0; o != UserSettings[i].FrameLength; o++)
    {

      QuickBoxString += "	" + SettingFrames[i][o].SlideUpDown;

      packetSizeDump += "	" + SettingFrames[i][o].SlideValue;
    }
    QuickBox.add(QuickBoxString);
    QuickBox.add(packetSizeDump);
  }



  //SAVE MULTI LINKER MAP and counters
  for (int i = 0; i != 4; i++)
  {
    QuickBoxString = "";
    packetSizeDump = "";
    for (int o = 0; o != 12; o++)
    {
      QuickBoxString += "	" + MultiLinkerMap[i][o];
      packetSizeDump += "	" + MultiCounter[i][o];
    }
    QuickBox.add(QuickBoxString);
    QuickBox.add(packetSizeDump);
  }

  //grey scale values of every frame of each setting
  for (int i = 0; i != 8; i++)
  {
    // One line per frame with LEDChanTotal values. Settings follow in order, so the number of
    // these lines equals PacketSize.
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

  // split() cuts at the first dot anywhere in the path, so "my.dir/show.txt" saves as "my.csmm". A
  // name with no dot just gets ".csmm" added.
  String jsut[] = split(pathName, '.');
  saveStrings(jsut[0] + ".csmm", ListArray);
}


public void keyPressed()
{
  if (key == CODED && SelectedMenu == 0)
  {
    if (keyCode == RIGHT)
    {
      // The slide value is kept in 1..127. It only moves when the current frame has slide up or
      // down set.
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

  // Key codes 3 and 22 are the control characters produced by Ctrl+C and Ctrl+V. Only the first
  // LEDChanTotal channels are copied or pasted.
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
  if (key == 'o')
  {
    myPort.write(0);
  }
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

  // Keys '1'..'8' (49..56) become channel numbers 0..7. For example, '3' gives DataByte1 2.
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

  // No mouse input is handled while an upload is running.
  if (UploadingFlag)
  {
    return;
  }

  if (mouseButton == RIGHT){
    if(mouseButton == RIGHT){
      if( mouseButton == RIGHT){
         // A right click while dragging a linker line drops it. The dragged slot is set to 255, in
         // the multi map when the multi menu (7) is open, otherwise in the plain linker map.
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
    }
  }


  //colorPicker
  if (WorkSpaceButtons[5].Selected)
  {
    // get() returns ARGB; the shifts keep only the RGB bytes. The click is consumed so it does not
    // also hit a button underneath.
    int comp = get(mouseX, mouseY);
    WorkSpaceButtons[5].Selected = false;
    PaintValue = color(comp >> 16 & 0xFF, comp >> 8 & 0xFF, comp & 0xFF);
    GUIMenus[0].display();
    return;
  }
  //COM port buttons and top bar buttons
  if (mouseY < 100)
  {
    if (COMButtons[0].over()) //AUTO connect
    {
      COMButtons[0].Selected = true;
      COMButtons[0].display();
      AutoCount = 0;
      AutoTry = 0;

      if (!COMselected) //if hasnt been connected to yet run this
      {
        AutoConnect = true;
      }
      COMConnect(AutoTry);
    }
    else
    {
      // Port i of Serial.list() is COMButtons[i + 1], because slot 0 is the auto-connect button.
      // COMButtons needs at least one more entry than there are ports.
      for (int i = 0; i != Serial.list().length; i++)
      {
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
        case 0:
          SettingsDown();
          break;
        case 1:
          SettingsUp();
          break;
        }
        // Returning here stops a top-bar click from also reaching the menus or side buttons.
        return;
      }
    }
  }

  // The settings info panel takes clicks whenever the pointer is over it, even when another menu
  // is selected.
  if (GUIMenus[2].over())
  {
    GUISettingsInfo();
  }

  for (int i = 0; i != GUIMenus.length; i++)
  {
    // Only the currently selected menu gets the click, and a handled click ends the event.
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
      // While a side button's menu is open, other side buttons are refused until it is closed.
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
        case 5://Control
          GUIMenus[8].Toggle();
          // Selected is copied from Opened, so a second press on the same button closes its menu
          // and clears the button.
          LSideButtons[i].Selected = GUIMenus[8].Opened;
          break;

        case 6://config
          GUIMenus[1].Toggle();
          LSideButtons[i].Selected = GUIMenus[1].Opened;
          if (GUIMenus[1].Opened)
          {
            // With the config menu open the LED shape is drawn smaller and lower (160 at 512,460).
            // Closing it restores 200 at 512,340.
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
          }
          else
          {
            DisplayHelp(4);
            LSideButtons[i].Selected = false;
          }
          break;

        case 7: //info and update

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
    // Right buttons pick the setting, and only from the main view (menu 0). The frame selection
    // goes back to frame 0.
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
  if (UploadingFlag)
  {
    return;
  }

  // One release is swallowed after a press that set IgnoreRelease.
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
      if (!LEDIcon[SelectedLEDico].over() && RadialOpen)
      {

        // Releasing inside the 50 x 50 square around the shape centre keeps the radial picker open
        // and turns off paint-all. With centX 512 that is x 487..537.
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

            // This steps one LED (3 channels) at a time and relies on LEDChanTotal being a
            // multiple of 3. The default 24 paints 8 LEDs.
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
      DisplayHelp(5);
    }
  }

  if (!ColorPickerOpen)
  {
    Refresh();
  }

  // SliderSet chooses which slider array was being dragged. SelectedSlider indexes it, except for
  // the per-setting arrays, which use SelectedSetting.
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
      // The slide value is only written into the frame when slide button 2 or 3 is selected for
      // the setting.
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
  String[] a = {"ColorMotionV2"};
  // The sketch class name must come first in the arguments passed to PApplet.main.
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
