import processing.core.PApplet;
import processing.core.PImage;

public class ColorMotionV2 extends PApplet {
  //---------------------------Overall Data Storage---------------------------
  int CmdByte = 0;    //Primary Command
  int DataByte1 = 0;  //Data Argument 1
  int DataByte2 = 0; //Data Argument 2
  int temp = 0;
  int SettingInfoColSelect = 0;
  int DeviceMaxFrames = 64;
  int LEDChanTotal = 24;

  //Global Dragging
  boolean GlobalDragging = false;

  //FileBrowser Vars
  int FileBrowserAction = 0;

  //Main menu changer:
  int currentMenu = 0;

  //Overall User Settings
  int selectedUserSetting = 0;

  //Control GUI Vars
  int SelectedFrame = 0;
  int SliderSet = 0; //0=Speed, 1=Grey Value, 2=Slide Frame, 3=Offset Color, 5=Live Mode, 6=Multi, 8=Control

  //Offset Generation Vars
  int OffsetSelectedFrame = 0;
  int[] OffsetMaxFrames = {2, 2, 2, 2, 2, 2, 2, 2}; //Max temporary save spots for new offset sequence

  int[][] frameColors = new int[8][16]; //Frame colors per user setting

  int[] LinkerMap; //Stores the custom mapping for Main output channels
  int[][] MultiLinkerMap; //Stores the custom mapping for the LED Groups
  int SelectedMulti;
  int TotalFrames; //Total Frames across all sequences

  //Final Vars
  int ShapeSize; //Size of the LED organizing chart
  int centX; //^
  int centY; //^

  int LEDSize; //Size of LEDs on the screen

  //Linker Vars
  int LineDragNum;
  boolean LineDraggingLinker = false;
  //Slider Vars
  int SelectedSlider;

  //Other
  String SelectedLocation; //Place holder for latest file selected
  String[] SaveLocs; //Places for six Save/Load spots
  boolean LiveModeGradientOpen = false;
  boolean SaveConfirm = false;
  boolean SaveOrLoad;

  //Menu Objects:
  SliderBar[] ConfigSliders; //Index info -> 0 = LED count
  SliderBar[] SpeedSliders;
  SliderBar[] GreyValueSliders;
  SliderBar[] SlideFrameSliders;
  SliderBar[] MultiSliders;
  SliderBar[] LiveModeSliders;
  SliderBar[] ColorSlider; //RGB
  SliderBar[] ControlSlider;
  PatternFrames[][] SettingFrames;
  UserSettingsObj[] UserSettings;
  Button[][] SettInfoButtons;
  Button[] LinkerButtons;
  Button[] OffsetButtons;
  SideBar[] LSideButtons;
  Button[] ControlButtonsA;
  Button[] ControlButtonsB;
  SideBar[] SaveLoadButtons;
  SideBar[] LiveModeButtons;
  LEDgraphic[] LEDIcon;
  GUIMenu[] GUIMenus;

  //Other:
  PImage PointMark;
  PImage MultiPressed;

  //Process LED configuration
  public void BuildLine() {
    if (ConfigSliders[0].Value == 0) {
      return;
    }
    // ShapeSize is scaled by 2.75 only while this line is laid out and is restored before
    // returning, so other layouts see the unscaled size.
    int saveShapeSize = ShapeSize;
    ShapeSize = round(ShapeSize * 2.75f);
    float gap = ((float) ShapeSize / (float) ConfigSliders[0].Value);
    int counter = 0;
    for (int i = 0; i != ConfigSliders[0].Value; i++) {
      LEDFillColor(counter);
      // LEDs run right to left. With ShapeSize 200 (550 scaled), 10 LEDs and centX 400, the gap is
      // 55 and LED 0 sits at round(400+275-27.5)=648, LED 1 at 593. temp must be set by
      // LEDFillColor just before this call.
      LEDIcon[counter] = new LEDgraphic(temp, round((centX + ShapeSize/2 - gap/2) - (gap*i)), centY - ShapeSize/4, LEDSize, color(255));
      counter++;
    }
    ShapeSize=saveShapeSize;
    return;
  }

  public void LEDFillColor(int ledCounter) {
    //One color slot per RGB channel triple
    temp = ledCounter % (LEDChanTotal / 3);
    return;
  }

  public void BuildRect() {
    DisplayHelp(24);
  }

  public void BuildCustom() {
    // The first line holds the tab-separated group count, LED total and single-system flag. Every
    // later line is "x<TAB>y" for one LED, in output order.
    String[] configInfo = loadStrings(SelectedLocation);
    String[] configdata = new String[3];
    configdata=split(configInfo[0], '\t');
    int Y = PApplet.parseInt(configdata[0]); //Y Size
    int LEDTotal = PApplet.parseInt(configdata[1]); //LED Total
    int statusBg=0;
    if (PApplet.parseBoolean(configdata[2])) {
      statusBg=1;
    }
    // The LED count slider is pinned to the file's total, both as its maximum and as its value.
    ConfigSliders[0].Maximum = LEDTotal;
    ConfigSliders[0].Value = LEDTotal;

    String[] coords;
    // The minimum search starts at 1000 and the maximum search at 0.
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
    // ShapeSize/baseRange is integer division done before the 1.5 scale. For 200/60 that is 3,
    // times 1.5 is 4.5, which rounds to 5. A baseRange of zero (every x equal) throws
    // ArithmeticException.
    int multiplier=round((ShapeSize/baseRange)*1.5f);
    // Half the scaled x span. Subtracting it from centX and centY centers the layout, and the y
    // axis uses the same offset as x.
    int idk=(multiplier*baseRange)/2;

    if (statusBg!=0) { //Single System
      for (int i=0; i!=LEDTotal; i++) {
        coords = split(configInfo[1+i], '\t');
        LEDFillColor(i);
        LEDIcon[i] = new LEDgraphic(temp, centX - idk + (multiplier*(PApplet.parseInt(coords[0]) - marginX)), centY - idk + (multiplier*(PApplet.parseInt(coords[1]) - marginY)), LEDSize, color(255));
      }
    } else { //Multi System

      // Y groups of LEDTotal/Y LEDs each, and every LED in group j shares colour slot j. Integer
      // division drops the remainder: 30 LEDs in 4 groups places 28.
      for (int j=0; j!=Y; j++) {
        for (int i=0; i!=LEDTotal/Y; i++) {
          coords = split(configInfo[1+(j*(LEDTotal/Y))+i], '\t');
          LEDFillColor(j);
          LEDIcon[j*(LEDTotal/Y)+i] = new LEDgraphic(temp, centX - idk + (multiplier*(PApplet.parseInt(coords[0]) - marginX)), centY - idk + (multiplier*(PApplet.parseInt(coords[1]) - marginY)), LEDSize, color(255));
        }
      }
    }
    return;
  }

  public void GUIPressControl() {
    //Hitboxes for every button A
    for (int i = 0; i != ControlButtonsA.length; i++) {
      if (ControlButtonsA[i].over()) { //Selected for the Rocker button object A
        //This Button has been pushed
        for (int j = 0; j != ControlButtonsA.length; j++) { //Deselect other controls
          ControlButtonsA[j].Selected = false;
        }
        // Every button was just cleared, so the flip always selects. This makes the A buttons a
        // radio group.
        ControlButtonsA[i].Selected = !ControlButtonsA[i].Selected;
      }
    }
    //Run through button A to see which is selected
    int temp = 0;
    int temp2 = 0;
    // The last selected button wins. With none selected, temp stays 0 and the ColorMotion actions
    // run.
    for (int i = 0; i != ControlButtonsA.length; i++) { //Go through each button, if selected makes temp := that button ID
      if (ControlButtonsA[i].Selected) {
        temp = i;
      }
    }
    //Run through the display buttons of B to see which is selected
    for (int i = 0; i != 12; i++) {
      if (ControlButtonsB[i].Selected) {
        temp2 = i;
      }
    }

    //Actions of each button
    switch(temp) {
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
          // SendRequest is called before CmdByte and the data bytes are assigned, in every branch
          // of this switch.
          SendRequest();
          CmdByte = 70; //Set Color
          // The (byte) cast sign-extends into the int. Value 300 gives 1 and 44, but value 200
          // gives 0 and -56.
          DataByte1 = (byte) (ControlSlider[0].Value>>8 & 0xFF); //Send byte for upper 8 bits
          DataByte2 = (byte) (ControlSlider[0].Value & 0xFF); //Send byte for lower 8 bits
        }
        break;
      case 1: //Animation Sequence
        if (ControlButtonsB[13].over()) {
          ControlButtonsB[13].Selected = true;
          ControlButtonsB[13].display();
          SendRequest();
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
          DataByte1 = (byte) (ControlSlider[0].Value>>8 & 0xFF); //Send byte for upper 8 bits
          DataByte2 = (byte) (ControlSlider[0].Value & 0xFF); //Send byte for lower 8 bits
        }
        break;
      case 3: //Color Linker
        for (int i = 0; i != 7; i++) {
          if (ControlButtonsB[i].over()) {
            for (int j = 0; j != 8; j++) {
              ControlButtonsB[j].Selected = false;
            }
            ControlButtonsB[i].Selected = !ControlButtonsB[i].Selected;
            ControlButtonsB[i].display();
          }
        }
        if (ControlButtonsB[16].over()) {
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
          // temp2 was read before this press updated the B selection, so the channel sent is the
          // one selected before the click, offset by one.
          DataByte1 = temp2+1;
          DataByte2 = 0;
        }
        break;
      case 4: //Animation Control
        // In main mode 8 channel buttons are live; 12 are live once B15 (multi mode) is selected.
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
          DataByte1 = temp2; //Select Output Channel
          DataByte2 = 0;
        }
        if (ControlButtonsB[19].over()) { //OnOffButton
          SendRequest();
          CmdByte = 80; //Editing Multi LED Sequence
          DataByte1 = 33; //Select Output Channel
          DataByte2 = 0;
        }
        // The mode toggles after the Send check, so the new mode applies from the next press.
        if (ControlButtonsB[15].over()) {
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
            // 224 and 220 are above the signed byte range but are kept as ints.
            CmdByte = 224; //Editing Main Sequence (0xE0)
          } else {
            CmdByte = 220; //Editing Multi LED Sequence (0xDC)
          }
          DataByte1 = temp2; //Select Output Channel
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
        // B18 flips on every press in this menu, whether or not it was hit.
        ControlButtonsB[18].Selected = !ControlButtonsB[18].Selected; //Flip selected boolean
        ControlButtonsB[18].display();
        if (ControlButtonsB[18].over()) { //Send Out
          SendRequest();
          CmdByte = 62;
          DataByte1 = 0;
          DataByte2 = 0;
        }
        break;
    }
    return;
  }

  public void GUIPressMulti() {
    for (int i = 0; i != MultiSliders.length; i++) { //Checks if Frames Sliders are clicked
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
      // Map (20) is ignored in the multi linker.
      if (LinkerButtons[i].over() && i != 20) { //If LinkerButton is clicked that isn't MAP
        if (i < 8) {
          LineDragNum = i;
          LineDraggingLinker = true;
        } else if ( (i > 7) && (i < 20) && (LineDraggingLinker == true) ) {
          LineDraggingLinker = false;
          MultiLinkerMap[SelectedMulti][LineDragNum] = i - 8;
        }
        if (i == 22 && !LineDraggingLinker) { //Apply
        } else if (i == 21 && !LineDraggingLinker) { //Clear
          for (int j = 0; j != 8; j++) {
            // 255 marks an input as unmapped.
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
          // Apply and Clear act only when no line drag is pending.
          StartSettingsUpload();
        } else if (i == 21 && !LineDraggingLinker) {
          //Clear
          for (int j = 0; j != 8; j++) {
            LinkerMap[j] = 255;
          }
        } else if (i == 20) {
          LineDraggingLinker = false;
          // Map links the dragged input to 12, one past the last output index, and ends the drag.
          LinkerMap[LineDragNum] = 12;
        }
      }
    }
    return;
  }

  public void GUIPressLiveMode() {
    for (int i = 0; i != LiveModeButtons.length; i++) {
      if (LiveModeButtons[i].over()) {
        // Toggle first. Cases 1 and 2 then force PWM and Serial into a radio pair.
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
            // PWM live mode redraws at 30 fps, serial at 15.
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
        GUIMenus[currentMenu].display();
        // Returning here keeps a button click from also sampling the gradient.
        return; //If ANY of the color LiveModeButtons are clicked
      }
    }
    if (LiveModeGradientOpen) {
      // Reads the rendered pixel under the mouse, i.e. the gradient colour.
      int c = get(mouseX, mouseY);
      image(PointMark, mouseX-6, mouseY-6);
      // Steps through RGB triples and wraps to 0 at LEDChanTotal. With 24 channels it writes 0, 3,
      // …, 21, then restarts. The gradient button resets it to 0, which keeps it on multiples of
      // 3.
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

  public void GUIPressSaveLoad() {
    if (!SaveConfirm) {
      // 0–5 save to slots 0–5, 6–11 load slots 0–5, 12 exports and 13 imports.
      for (int i = 0; i != SaveLoadButtons.length; i++) { //Checks if ANY of the Buttons are clicked
        if (SaveLoadButtons[i].over()) {
          SaveLoadButtons[i].Selected = true; //Overide to non-flipping enable (not used for button group)
          SaveLoadButtons[i].display();
          if (i == 12) { //Export
            FileBrowserAction = 2;
            // FileBrowserAction tells fileSelected, which Processing calls later, whether to
            // export (2) or import (3).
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
      // The Yes/No hitboxes are fixed screen pixels of the confirm dialog.
      if (mouseX > 345 && mouseX < 460 && mouseY > 340 && mouseY < 365) { //YES
        //LOAD OR SAVE
        if (SaveOrLoad) { //Save
          SaveUserConfigs(SelectedLocation);
        } else { //Load
          LoadUserConfigs(SelectedLocation);
          // Toggle flips the layout menu, so a load closes it if it was already open. Side button
          // 3 is kept in step.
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

  public void GUIPressOffsetMenu() {
    //Hitbox for each button
    if (OffsetButtons[0].over()) { //If generate was clicked
      OffsetButtons[0].Selected = true;
      OffsetButtons[0].display();
      Func01();
    }
    if (OffsetButtons[1].over()) { //if FramesLeft was clicked
      OffsetButtons[1].Selected = true;
      OffsetButtons[1].display();

      // At least one frame is kept.
      if (OffsetMaxFrames[selectedUserSetting] != 1) { //If the frames are NOT at minimum already
        OffsetMaxFrames[selectedUserSetting] = OffsetMaxFrames[selectedUserSetting] - 1;
      }
      UserSettings[selectedUserSetting].FrameLength=OffsetMaxFrames[selectedUserSetting];
      //Recount total frames
      TotalFrames=0;
      for (int i=0; i!=UserSettings.length; i++) {
        TotalFrames+=UserSettings[i].FrameLength;
      }
    }
    if (OffsetButtons[2].over()) {
      OffsetButtons[2].Selected = true;
      OffsetButtons[2].display();
      UserSettings[selectedUserSetting].FrameLength=OffsetMaxFrames[selectedUserSetting];
      //Recount total frames
      TotalFrames=0;
      for (int i=0; i!=UserSettings.length; i++) {
        TotalFrames+=UserSettings[i].FrameLength;
      }

      // The cap of 16 frames per setting matches frameColors' width. Both checks use the counts
      // from before this press's increment, because FrameLength was copied first.
      if (OffsetMaxFrames[selectedUserSetting] != 16 && TotalFrames!=DeviceMaxFrames) { //If the frames are NOT at max already
        OffsetMaxFrames[selectedUserSetting] = OffsetMaxFrames[selectedUserSetting] + 1;
      } else {
        //Frames cannot be added
        DisplayHelp(14);
      }
    }
    if (OffsetButtons[3].over()) { //If back was clicked
      OffsetButtons[3].Selected = true;
      OffsetButtons[3].display();
      currentMenu = 0;
      GUIMenus[currentMenu].display();
      // Returning skips the slider and frame-box checks, since the offset menu is no longer shown.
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
    for (int i = 0; i != OffsetMaxFrames[selectedUserSetting]; i++) {
      // Boxes are 30 px wide on a 40 px pitch. Frame 2 spans xpos+130 to xpos+160 and ypos+125 to
      // ypos+155.
      if (mouseX >= GUIMenus[3].xpos+50+40*i && mouseX <= GUIMenus[3].xpos+80+40*i && mouseY >= GUIMenus[3].ypos+125 && mouseY <= GUIMenus[3].ypos+155) {
        OffsetSelectedFrame = i;
        // Selecting a frame loads its stored colour into the RGB sliders.
        ColorSlider[0].Value = (int) red(frameColors[selectedUserSetting][i]);
        ColorSlider[1].Value = (int) green(frameColors[selectedUserSetting][i]);
        ColorSlider[2].Value = (int) blue(frameColors[selectedUserSetting][i]);
      }
    }
  }

  public void GUISettingsInfo() { //Setting info display click
    // Three 15 px rows. A click on a boundary (695 or 710) goes to the upper row, because the
    // first match wins.
    if (mouseX >= 885 && mouseX <= 930) {
      if (mouseY >= 680 && mouseY <= 695) {
        SettingInfoColSelect = 0;
      } else if (mouseY >= 695 && mouseY <= 710) {
        SettingInfoColSelect = 1;
      } else if (mouseY >= 710 && mouseY <= 725) {
        SettingInfoColSelect = 2;
      }
    }
    // Direction is changeable only in flash mode, and a direction click ends handling for this
    // press.
    if (UserSettings[selectedUserSetting].FadeFlash) {
      if (SettInfoButtons[selectedUserSetting][4].over()) {
        UserSettings[selectedUserSetting].ForwardReverse=1;
        FigureSettingsButtons();
        return;
      } else if (SettInfoButtons[selectedUserSetting][5].over()) {
        UserSettings[selectedUserSetting].ForwardReverse=0;
        FigureSettingsButtons();
        return;
      }
    } else {
      DisplayHelp(30);
    }

    // Mode and slide can be edited only while the offset is not running.
    if (!UserSettings[selectedUserSetting].OffsetEnable) { //If not in running offset mode can be selected
      if (SettInfoButtons[selectedUserSetting][0].over()) { //Clicked Mode FadeInOut
        UserSettings[selectedUserSetting].FadeFlash=false;
      }
      if (SettInfoButtons[selectedUserSetting][1].over()) { //Clicked Mode FlashDir
        if (!UserSettings[selectedUserSetting].OffsetEnable) {
          UserSettings[selectedUserSetting].FadeFlash=true;
        }
      }
      if (SettInfoButtons[selectedUserSetting][2].over()) { //Clicked Slide Frame (LEFT ARROW)
        AlterSlide(true);
      }
      if (SettInfoButtons[selectedUserSetting][3].over()) { //Clicked Slide Frame (RIGHT ARROW)
        AlterSlide(false);
      }
      FigureSettingsButtons();
    } else {
      DisplayHelp(18);
    }

    //Rate Slider
    if (SpeedSliders[selectedUserSetting].over()) {
      SelectedSlider = selectedUserSetting;
      SliderSet = 0;
      SpeedSliders[selectedUserSetting].Dragging = true;
      GlobalDragging = true;
    } else if (GreyValueSliders[selectedUserSetting].over() && !UserSettings[selectedUserSetting].OffsetEnable) {
      SelectedSlider = selectedUserSetting;
      GreyValueSliders[selectedUserSetting].Dragging = true;
      SliderSet = 1;
      GlobalDragging = true;
    } else if (SlideFrameSliders[selectedUserSetting].over() && SettingFrames[selectedUserSetting][SelectedFrame].SlideUpDown!=0) {
      SelectedSlider = selectedUserSetting;
      SlideFrameSliders[selectedUserSetting].Dragging = true;
      SliderSet = 2;
      GlobalDragging = true;
    }
  }
}
