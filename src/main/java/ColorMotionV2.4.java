import processing.core.PApplet;
import processing.core.PImage;
import processing.serial.Serial;

public class ColorMotionV2 extends PApplet {

    int CmdByte = 0x00;
    int DataByte1 = 0x00;
    int DataByte2 = 0x00;
    String DevStatus = "Unconnected";
    int HardwareID = 0x00;
    int FirmwareV = 0x00;

    int DeviceDemoFrames = 0x00;
    int LEDChanTotal = 24; // total spots: 3 x LEDS
    int ReceptionCounter = 0;

    // GREYSCALE DATA
    int[][][] GreyScaleStorage = new int[8][128][300];

    // array of where frames are offset from the programmed frame (UI Frames)
    int[][] ChannelFrameIndex = new int[8][300];
    int FrameCursor = 0x00;

    // Setting info
    int SelectedSetting = 0; // 0-7
    int SelectedFrame = 0x00;
    int LastHelpNum = 0x00;
    int[] OffsetMaxFrames = {2, 2, 2, 2, 2, 2, 2, 2};

    // UI RELATED ITEMS

    // store color of setting stripes
    int[][] SettingColors = new int[8][16]; // 8 Settings, up to 16 color
    // Channels to send to Settings for Multi
    int[][] MultiLinkerMap;
    int SelectedMulti;
    int TotalFrames;
    int LineDragNum;
    boolean DeviceConnected = false;
    boolean ConnectionRequestSent = false;
    boolean UploadRequestSent = false;
    boolean LineDraggingLinker = false;
    boolean COMselected;
    boolean AutoConnect = false;
    final int SketchBGColor;
    final int SketchGenFontColor;
    final int LinkerLineColor;
    String portName;

    Serial myPort;

    SliderBar[] SlideFrameSliders;
    SliderBar[] MultiSliders;
    SliderBar[] ColorSlider;
    SliderBar[] ControlSlider;
    PatternFrames[][] SettingFrames;
    UserSettingsObj[] UserSettings;
    Button[][] SettInfoButtons;
    Button[] LinkerButtons;
    Button[] COMButtons;
    Button[] WorkSpaceButtons;
    Button[] ControlButtonsA;
    Button[] ControlButtonsB;
    GUIMenu[] GUIMenus;

    PImage MultiMenu;
    PImage ControlMenu;
    PImage MultiPressed;

    /**
     * Syncs the setting-info buttons of the selected setting with its mode and the selected
     * frame's slide state, then redraws them.
     */
    public void FigureSettingsButtons() {

        // reset all
        SettInfoButtons[SelectedSetting][0].Selected = false;
        SettInfoButtons[SelectedSetting][1].Selected = false;
        SettInfoButtons[SelectedSetting][2].Selected = false;
        SettInfoButtons[SelectedSetting][3].Selected = false;
        SettInfoButtons[SelectedSetting][4].Selected = false;
        SettInfoButtons[SelectedSetting][5].Selected = false;

        // Fade/flash mode cannot slide, so the frame's slide is forced off here, and the check
        // below then always takes the 0x00 branch.
        if (UserSettings[SelectedSetting].FadeFlash) {
            SettInfoButtons[SelectedSetting][1].Selected = true;

            // ForwardReverse 0 selects button 5, any other value selects button 4.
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

        // Only buttons 0-3 are drawn here; the selection state of 4 and 5 is set but not redrawn
        // by this method.
        for (int i = 0; i != 4; i++) {
            SettInfoButtons[SelectedSetting][i].display();
        }

        SlideFrameSliders[SelectedSetting].display();
    }

    /**
     * Builds offset mode for the selected setting: a gradient across all LEDs of frame 0 that
     * blends through the first OffsetMaxFrames colors and wraps from the last back to the first.
     */
    public void Func01() {

        // Assumes each setting holds at least 64 frames.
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

        // 256 position units span one color-to-color blend. With 2 colors and a slider value of 8,
        // the step is 64, so the colors repeat every 8 LEDs.
        float stepSize = (256 * OffsetMaxFrames[SelectedSetting]) / ColorSlider[3].Value;
        int lowIndex = 0;
        int highIndex = 1;
        float spareA = 0.0f;
        // Blend position within the current color pair, 0-255. It is an int, so `b += stepSize`
        // drops any fraction of the step on every LED.
        int b = 0;

        // initial set
        GreyScaleStorage[SelectedSetting][0][0] = (int) red(SettingColors[SelectedSetting][0]);
        GreyScaleStorage[SelectedSetting][0][1] = (int) green(SettingColors[SelectedSetting][0]);
        GreyScaleStorage[SelectedSetting][0][2] = (int) blue(SettingColors[SelectedSetting][0]);

        ChannelFrameIndex[SelectedSetting][0] = 0x00;
        ChannelFrameIndex[SelectedSetting][1] = 0x00;
        ChannelFrameIndex[SelectedSetting][2] = 0x00;

        int spareA2 = 0;
        int spareB = 0;
        // Channels are laid out red, green, blue per LED, so LED n uses channels 3n to 3n+2.
        for (int i = 3; i != LEDChanTotal; i++) {

            switch (i % 3) {
                // Only the red channel advances the position, so green and blue of the same LED
                // use the same b and the same color pair.
                case 0:

                    b += stepSize;
                    // Crossing 256 moves to the next color pair, keeping only the remainder: 192 +
                    // 64 = 256 gives b = 0 on the next pair.
                    if (b > 255) {
                        b = b - 256;
                        // reset
                        if (highIndex == OffsetMaxFrames[SelectedSetting] - 1) {
                            highIndex = 0x00;
                            lowIndex = OffsetMaxFrames[SelectedSetting] - 1;
                        } else {
                            highIndex += 1;
                            lowIndex += 1;
                        }
                    }

                    // Fraction of the way from the low color to the high color, 0.0 to just under
                    // 1.0.
                    spareA = b / 256.0f;
                    spareA2 = (int) red(SettingColors[SelectedSetting][lowIndex]);
                    spareB = (int) red(SettingColors[SelectedSetting][highIndex]);

                    // Linear blend, rounded. Low 0 and high 200 at b = 64 gives 0 + round(200 *
                    // 0.25) = 50. The falling case mirrors it: 200 down to 0 gives 150.
                    if (spareA2 == spareB) {
                        GreyScaleStorage[SelectedSetting][0][i] = spareA2;
                    } else if (spareA2 < spareB) {
                        GreyScaleStorage[SelectedSetting][0][i] = round((spareB - spareA2) * spareA) + spareA2;
                    } else {
                        GreyScaleStorage[SelectedSetting][0][i] = spareA2 - round((spareA2 - spareB) * spareA);
                    }

                    // Records which color pair this channel was blended from.
                    ChannelFrameIndex[SelectedSetting][i] = lowIndex;
                    break;

                case 1:

                    spareA = b / 256.0f;
                    spareA2 = (int) green(SettingColors[SelectedSetting][lowIndex]);
                    spareB = (int) green(SettingColors[SelectedSetting][highIndex]);

                    if (spareA2 == spareB) {
                        GreyScaleStorage[SelectedSetting][0][i] = spareA2;
                    } else if (spareA2 < spareB) {
                        GreyScaleStorage[SelectedSetting][0][i] = round((spareB - spareA2) * spareA) + spareA2;
                    } else {
                        GreyScaleStorage[SelectedSetting][0][i] = spareA2 - round((spareA2 - spareB) * spareA);
                    }

                    ChannelFrameIndex[SelectedSetting][i] = lowIndex;

                    break;
                case 2:

                    spareA = b / 256.0f;
                    spareA2 = (int) blue(SettingColors[SelectedSetting][lowIndex]);
                    spareB = (int) blue(SettingColors[SelectedSetting][highIndex]);

                    if (spareA2 == spareB) {
                        GreyScaleStorage[SelectedSetting][0][i] = spareA2;
                    } else if (spareA2 < spareB) {
                        GreyScaleStorage[SelectedSetting][0][i] = round((spareB - spareA2) * spareA) + spareA2;
                    } else {
                        GreyScaleStorage[SelectedSetting][0][i] = spareA2 - round((spareA2 - spareB) * spareA);
                    }

                    ChannelFrameIndex[SelectedSetting][i] = lowIndex;

                    break;
            }
        }
        FrameCursor = 0;
        TotalFrames = 0;
        // Total is summed over every setting, not just the one regenerated.
        for (int i = 0; i != UserSettings.length; i++) {
            TotalFrames += UserSettings[i].FrameLength;
        }
        Refresh();
    }

    /**
     * Toggles the serial link. While a port is selected, any call disconnects whatever comport is
     * passed.
     */
    public void COMConnect(int comport) {

        if (COMselected == true) {
            myPort.stop();
            // Port buttons sit one index above their Serial.list() position, so the loop runs from
            // 1 to the port count inclusive.
            for (int i = 1; i <= Serial.list().length; i++) {
                COMButtons[i].Selected = false;
                COMButtons[i].display();
            }

            COMselected = false;
            DeviceConnected = false;
            AutoConnect = false;
            DevStatus = "Unconnected";
            ConnectionRequestSent = false;
            HardwareID = 0x00;
            FirmwareV = 0x00;
            portName = "";
            // Reloads the hardware configuration after the link and device identity are cleared.
            LoadHardwareConfig();
            DisplayHelp(3);
        } else {
            try {
                // An out-of-range index or a port that cannot be opened throws here, before
                // COMselected is set.
                portName = Serial.list()[comport];
                // The link runs at 19200 baud.
                myPort = new Serial(this, portName, 19200);
                COMselected = true;
                CmdByte = 0x04;
                DataByte1 = 0x00;
                DataByte2 = 0x00;
                SendRequest();
                // Marked only after the request has been written. The reply counter restarts for
                // this attempt.
                ConnectionRequestSent = true;
                ReceptionCounter = 0x00;
            } catch (Exception e) { // deselect the port button on failure
                // Same +1 offset between the port index and its button as above.
                COMButtons[comport + 1].Selected = false;
                COMButtons[comport + 1].display();
            }
            // Message 3 is drawn after both a connect attempt and a disconnect.
            DisplayHelp(3);
            UploadRequestSent = false;
        }
    }

    /**
     * Clears the help area to the background color, then draws message szs. An unknown number
     * leaves the area blank but is still recorded in LastHelpNum.
     */
    public void DisplayHelp(int szs) {

        noStroke();

        fill(SketchBGColor);
        rect(280, 40, 390, 55);
        textSize(12);
        fill(SketchGenFontColor);
        // Set Helptext
        if (szs == 1) {
            text("Multi Linker Not Yet Added. Please Check for Updates", 280, 40, 390, 45);
        } else if (szs == 2) {
            text("Sound Reactivity Not Yet Added. Please Check for Updates", 280, 40, 390, 45);
        } else if (szs == 3) {
            text("No Compatible Devices Found, Check USB Connections and Ensure the Device is powered up. Then Restart the software.", 280, 40, 390, 75);
        } else if (szs == 4) {
            text("Multi Settings not implemented on connected device.", 280, 40, 390, 45);
        } else if (szs == 5) {
            text("Please Select a COM port to connect to. Or use the Auto Button. If no device is found, but is plugged in, restart the software.", 280, 40, 390, 75);
        } else if (szs == 6) {
            text("Save/Load Successful", 280, 40, 390, 45);
        } else if (szs == 7) {
            text("Save/Load Canceled", 280, 40, 390, 45);
        } else if (szs == 8) {
            text("Command Failed, Check The Connection And try command again. If it fails restart the Device and Software", 280, 40, 390, 75);
        } else if (szs == 9) {
            text("After a slider has been selected their values can be changed by using the Up/Down/Left/Right Arrow Keys on your keyboard", 280, 40, 390, 75);
        } else if (szs == 10) {
            text("Please Visit www.maker.example/colormotion for instructions, info and updates.", 280, 40, 390, 75);
        } else if (szs == 11) {
            text("This function is not avaiable when using the Demonstration Firmware. Please visit the website to purchase a microcontroller with compatible firmware. Or use the Demo button to view a pattern.", 280, 40, 390, 75);
        } else if (szs == 12) {
            text("Selected COM Port is in use or unreachable", 280, 40, 390, 75);
        } else if (szs == 13) {
            text("Frame Select Not an Option in Offset Mode. Everything is generated, either Upload or click the Disable Offset button to cancel the offset and return to normal usage.", 280, 40, 390, 75);
        } else if (szs == 14) {
            text("Maximum Frames Reached, Either maximum for the device or Maximum that the software supports. Try removing some from other settings.", 280, 40, 390, 75);
        } else if (szs == 15) {
            text("Offset Frame is not enabled for this Setting.", 280, 40, 390, 75);
        } else if (szs == 16) {
            text("Use the Add/Remove Buttons to select the amount of frames needed. Then Click a Frame square to select, it will highlight, then adjust the sliders to the desired color. Repeat with more frames, when finished press Generate", 280, 40, 390, 75);
        } else if (szs == 17) {
            text("This Frame is set to Slide. Please use the lower left panel to alter this setting. ", 280, 40, 390, 75);
        } else if (szs == 18) {
            text("Offset Settings can only be Cycles. Please click the Disable Offset button to switch to a different mode. The values can not be altered.", 280, 40, 390, 75);
        } else if (szs == 19) {
            text("Click on the circles to open the greyscale gradient menu, click the Frame buttons or use the Offset Setting Button to create a pattern.", 280, 40, 390, 75);
        } else if (szs == 20) {
            text("Select the shape and LED amount, then optionally, use the Channel Color Buttons to select a display color. Color does not affect the pattern or effects and is just for display.", 280, 40, 390, 75);
        } else if (szs == 21) {
            text("Please close the current menu first.", 280, 40, 390, 75);
        } else if (szs == 22) {
            text("Click a Save button to save the current settings, or a Load button to load settings. Or load the preset, choose the correct one for your controller.", 280, 40, 390, 75);
        } else if (szs == 23) {
            text("Click the Enter Live Mode Button, then adjust the sliders to change the channel values. Press Leave Live Mode before exiting the menu.", 280, 40, 390, 75);
        } else if (szs == 24) {
            text("Not yet Implemented, check for new version.", 280, 40, 390, 75);
        } else if (szs == 25) {
            text("Use the Sliders to adjust the amount of LEDs, then use the Color Channnel buttons to pick a display color.", 280, 40, 390, 75);
        } else if (szs == 26) {
            text("A web browser should have opened to www.maker.example/monomotion.html Updates, Instructions and Download can be found there.", 280, 40, 390, 75);
        } else if (szs == 27) {
            text("Connect the lines from the white circles to the Settings, this is the order they can be switched through when pressing the button(s).", 280, 40, 390, 75);
        } else if (szs == 28) {
            text("Connect the lines from the white circles to the Settings, This will be the order the multi pattern cycles through.", 280, 40, 390, 75);
        } else if (szs == 29) {
            // Shows DeviceDemoFrames as it is when the message is drawn.
            text("Setting has too many frames to Demonstarte. Pleaes remove some. Current Device has a maximum of " + DeviceDemoFrames + ".", 280, 40, 390, 75);
        } else if (szs == 30) {
            text("Forward and Reverse can only be utilized in a Cycle Setting.", 280, 40, 390, 75);
        } else if (szs == 31) {
            text("Firmware Version Not Supported, Please use older version, or contact for help.", 280, 40, 390, 75);
        } else if (szs == 32) {
            text("Current Device does not support Demonstration", 280, 40, 390, 75);
        } else if (szs == 33) {
            text("Incompatible Save File, Please try a different or make a new one.", 280, 40, 390, 75);
        } else if (szs == 34) {
            text("Precisely edit the Paint Value using the Slider Bar in the bottom left corner.(Indicated by the red outline) Press the black circles to select the color to edit. Or the Paint Value box can be clciked to select from a gradient.", 280, 40, 390, 75);
        } else if (szs == 35) {
            text("Paint Enabled, click on an LED Icon to set the color to the current Paint Value color. Click button again when finished.", 280, 40, 390, 75);
        } else if (szs == 36) {
            text("Click on the desired color on the gradient to select it as the Paint Value color.", 280, 40, 390, 75);
        } else if (szs == 37) {
            text("CTRL+C Pressed. Frame has been Copied.", 280, 40, 390, 75);
        } else if (szs == 38) {
            text("CTRL+C Pressed. Frame has been pasted.", 280, 40, 390, 75);
        } else if (szs == 39) {
            text("Software not compatible with that function. Contact if you have any questions.", 280, 40, 390, 75);
        } else if (szs == 40) {
            text("Use the external program Motion Coordinates, to create a coordinate file that can be loaded by selecting it from the file browser.", 280, 40, 390, 75);
        } else if (szs == 41) {
            text("File Saved to your selected location, please close the Load/Save Menu", 280, 40, 390, 75);
        } else if (szs == 42) {
            text("File Loaded from your selected location, please close the Load/Save Menu", 280, 40, 390, 75);
        }
        LastHelpNum = szs;
    }

    /**
     * Draws the control menu and the page for the left-hand button that is selected.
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

                // 256 per frame, the same scale that Func01 uses for one color blend: 3 frames x
                // 256 = 768.
                text("A Setting with 3 Frames takes a value of 768 to do a full cycle of the pattern. ", GUIMenus[8].xpos + 10, GUIMenus[8].ypos + 220);

                ControlButtonsB[12].display();

                break;
            case 3:

                for (int i = 0; i != 6; i++) {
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

            // Page 5 draws the same controls as page 4.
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
     * Draws the multi linker menu. It uses the currently selected multi, and drag state comes from
     * the mouse.
     */
    public void DisplayMultiMenu() {

        image(MultiMenu, GUIMenus[7].xpos, GUIMenus[7].ypos);
        // Buttons are moved with the menu on every frame, so click tests use the current menu
        // position.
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

        // Each repeat label sits 50 pixels below the one before, in step with the sliders.
        for (int g = 0; g != MultiSliders.length; g++) {
            MultiSliders[g].display();
            // draw text showing repeat and value
            fill(SketchGenFontColor);
            textSize(14);
            text("Repeat: " + MultiSliders[g].Value, GUIMenus[7].xpos + 10, GUIMenus[7].ypos + 105 + (g * 50));
        }

        // Highlights the selected multi's button (16-19), so SelectedMulti must be 0-3.
        blend(MultiPressed, 0, 0, 35, 35, LinkerButtons[16 + SelectedMulti].xpos, LinkerButtons[16 + SelectedMulti].ypos, 35, 35, LIGHTEST);

        DisplayHelp(28);

        // While a line is dragged from LineDragNum, that source's stored link is hidden and a live
        // line follows the mouse instead.
        if (LineDraggingLinker) {
            stroke(LinkerLineColor);
            strokeWeight(2.0f);
            line(LinkerButtons[LineDragNum].xpos + 15, LinkerButtons[LineDragNum].ypos + 15, mouseX, mouseY);
            for (int i = 0; i != 8; i++) {
                // 255 marks an unlinked source. Any other value is a target setting, drawn at
                // button value + 8.
                if (i != LineDragNum && MultiLinkerMap[SelectedMulti][i] != 255) {
                    // Draw line to each mapped position
                    stroke(LinkerLineColor);
                    strokeWeight(2.0f);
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
        // Turns stroke off so shapes drawn later are not outlined in the linker color.
        noStroke();

    }

}
