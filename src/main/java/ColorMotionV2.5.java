import processing.core.PApplet;
import processing.core.PImage;

public class ColorMotionV2 extends PApplet {

	int temp = 0;
	int SettingInfoColSelect = 0;
	String DevStatus = "Unconnected";
	String DeviceName = "Unconnected";
	String DeviceFirmware = "Firmware Unknown";
	int DeviceMaxPerChan = 16;
	int DeviceMaxFrames = 64;
	int LEDChanTotal = 24; // Total Channels
	int LEDsPerChan = 4; // LEDs Per channel
	/**
	 * Indexed [setting][frame][LED * 3 + channel], with red, green and blue at offsets 0, 1 and 2.
	 * A depth of 300 holds at most 100 LEDs per frame.
	 */
	int[][][] GreyScaleStorage = new int[8][128][300];
	int SelectedMenu = 0;
	int SelectedSetting = 0;
	int SelectedFrame = 0;
	int SelectedLED = 0;
	int ConfigShape = 1;
	int LastHelpNum = 0;
	int OffsetSelectedFrame = 0;
	int[] OffsetMaxFrames = { 2, 2, 2, 2, 2, 2, 2, 2 }; // Region Frame Offset
														// Gradient Amount
	int[][] OffsetColors = new int[8][16]; // Region Offset Colors
	int[] LinkerMap;
	int TotalFrames;
	int ShapeSize;
	int centX;
	int centY;
	int LEDSize;
	int radius;
	int rotation;
	final float thetaMax;
	final float awayStep;
	int iterationcounter;
	int LineDragNum;
	int SelectedSlider;
	String[] PrevString;
	boolean LiveModeGradientOpen;
	boolean LineDraggingLinker;
	boolean SaveConfirm;
	boolean GlobalDragging;
	boolean EditPaintValue;
	int PaintValue;
	final int SketchBGColor;
	final int SketchGenFontColor;
	final int LinkerLineColor;
	String portName;
	SliderBar[] ConfigSliders;
	SliderBar[] SpeedSliders;
	SliderBar[] GreyValueSliders;
	SliderBar[] SlideFrameSliders;
	SliderBar[] LiveModeSliders;
	SliderBar[] ColorSlider;
	SliderBar[] DotCorrection;
	PatternFrames[][] SettingFrames;
	UserSettingsObj[] UserSettings;
	Button[][] SettInfoButtons;
	Button[] Buttons;
	Button[] LinkerButtons;
	Button[] COMButtons;
	Button[] OffsetButtons;
	SideBar[] LSideButtons;
	SideBar[] RSideButtons;
	Button[] WorkSpaceButtons;
	Button[] ConfigFuncButtons;
	SideBar[] SaveLoadButtons;
	SideBar[] LiveModeButtons;
	GUIMenu[] GUIMenus;
	Button[] AddFrameButtons;
	LEDgraphic[] LEDIcon;
	PImage BackGround;
	PImage ConfigMenuImg;
	PImage LiveModeGradient;
	PImage PointMark;
	PImage OffsetMenu;
	PImage SettingsInfo;
	PImage SaveLoadMenu;
	PImage LiveModeMenu;
	PImage LinkerMenu;
	PImage ConfirmBox;

	public void DisplayLinkerMenu() {
		image(LinkerMenu, GUIMenus[6].xpos, GUIMenus[6].ypos);
		// Positions are recomputed on every draw so the buttons follow the menu when it moves.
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

			// Only the first 8 links are redrawn. The link being dragged is skipped so its old
			// line does not show beside the one that follows the mouse.
			for (int i = 0; i != 8; i++) {
				if (i != LineDragNum && LinkerMap[i] != 0xFF) {
					stroke(LinkerLineColor);
					strokeWeight(2);
					// Target 12 draws to button 20. Any other target t draws to button t + 8, and
					// 0xFF means unlinked.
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

	public void DisplayHardwareInfo() {
		fill(SketchGenFontColor);
		textSize(16);
		text("Available Frames: " + (DeviceMaxFrames - TotalFrames), 800, 30);
		text("Device Channels: " + LEDChanTotal, 800, 50);
		// Three channels make one RGB LED, so 24 channels shows 8.
		text("Device RGB Channels: " + (LEDChanTotal / 3), 800, 70);
		text("Max LEDs/Channel: " + DeviceMaxPerChan, 800, 90);
		for (int i = 0; i != Buttons.length; i++) {
			Buttons[i].display();
		}
	}

	public void DisplayLiveModeMenu() {
		image(LiveModeMenu, GUIMenus[5].xpos, GUIMenus[5].ypos);
		for (int i = 0; i != LiveModeButtons.length; i++) {
			LiveModeButtons[i].display();
		}
		if (LiveModeGradientOpen) {
			image(LiveModeGradient, GUIMenus[5].xpos + 65, GUIMenus[5].ypos + 60);
		} else {
			textSize(12);
			for (int i = 0; i != LEDChanTotal; i++) {
				fill(SketchGenFontColor);
				text("Chan " + (i + 1) + ":", LiveModeSliders[i].xpos - 55, LiveModeSliders[i].ypos + 10);
				LiveModeSliders[i].display();
			}
		}
	}

	public void DisplaySaveLoadMenu() {
		image(SaveLoadMenu, GUIMenus[4].xpos, GUIMenus[4].ypos);
		for (int i = 0; i != SaveLoadButtons.length; i++) {
			SaveLoadButtons[i].display();
		}
		if (SaveConfirm) {
			image(ConfirmBox, 300, 300);
			textSize(16);
			fill(SketchGenFontColor);
			// Entries appear in the order 4, 3, 1, 6.
			text(PrevString[4], 470, 392);
			text(PrevString[3], 470, 412);
			text(PrevString[1], 470, 432);
			text(PrevString[6], 470, 450);
		}
	}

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

		// Integer division leaves any remainder unpainted: 7 segments get 64 px each, filling 448
		// of 450. The divisor must be nonzero.
		int width = 450 / OffsetMaxFrames[SelectedSetting];
		for (int i = 0; i != OffsetMaxFrames[SelectedSetting]; i++) {
			// The last segment blends back into the first colour, so the strip reads as a loop.
			if (i == OffsetMaxFrames[SelectedSetting] - 1) {
				setGradient(GUIMenus[3].xpos + 230 + (i * width), GUIMenus[3].ypos + 50, width, 50,
						OffsetColors[SelectedSetting][i], OffsetColors[SelectedSetting][0]);
			} else {
				setGradient(GUIMenus[3].xpos + 230 + (i * width), GUIMenus[3].ypos + 50, width, 50,
						OffsetColors[SelectedSetting][i], OffsetColors[SelectedSetting][i + 1]);
			}
		}

		text("Channel Start Offset:", GUIMenus[3].xpos + 80, GUIMenus[3].ypos + 120);
		for (int i = 0; i != LEDChanTotal / 3; i++) {
			// When the slider matches the RGB channel count, marks use that count for spacing, so
			// 8 channels gives 56 px. Otherwise the slider value is the divisor and must not be 0.
			if ((LEDChanTotal / 3) == ColorSlider[3].Value) {
				image(PointMark, GUIMenus[3].xpos + 230 + (i * (450 / (LEDChanTotal / 3))), GUIMenus[3].ypos + 87);
				text(i + 1, GUIMenus[3].xpos + 230 + (i * (450 / (LEDChanTotal / 3))), GUIMenus[3].ypos + 120);
			} else {
				image(PointMark, GUIMenus[3].xpos + 230 + (i * (450 / ColorSlider[3].Value)), GUIMenus[3].ypos + 87);
				text(i + 1, GUIMenus[3].xpos + 230 + (i * (450 / ColorSlider[3].Value)), GUIMenus[3].ypos + 120);
			}
		}

		for (int i = 0; i != OffsetMaxFrames[SelectedSetting]; i++) {
			fill(OffsetColors[SelectedSetting][i]);
			// The outline uses the inverse of the cell colour so it stays visible. The stroke is
			// cleared after every cell, so only the selected one is outlined.
			if (i == OffsetSelectedFrame) {
				strokeWeight(2);
				stroke(255 - red(OffsetColors[SelectedSetting][i]), 255 - green(OffsetColors[SelectedSetting][i]),
						255 - blue(OffsetColors[SelectedSetting][i]));
			}
			rect(GUIMenus[3].xpos + 50 + (i * 40), GUIMenus[3].ypos + 125, 30, 30);
			noStroke();
		}
	}

	public void DisplaySettingInfo() {

		// A stored SlideValue of 127 shows as 1 on the slider. The slider is not synced while
		// dragging, so the user's drag is not overwritten.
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
		// The value slider is reset every draw, from the paint colour while painting and from
		// stored data otherwise.
		switch (SettingInfoColSelect) {
		case 0:
			text("Red Select:", 890, 735);
			fill(255, 0, 0);
			ellipse(890, 685, 12, 12);
			if (EditPaintValue) {
				GreyValueSliders[SelectedSetting].Value = (int) red(PaintValue);
			} else {
				// LED n keeps its channels at n*3, n*3+1 and n*3+2, so LED 2 uses 6, 7 and 8.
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
		// A half-transparent background rectangle dims the amount slider when SlideUpDown is 0.
		if (SettingFrames[SelectedSetting][SelectedFrame].SlideUpDown == 0) {
			fill(SketchBGColor, 128);
			rect(885, 660, 200, 20);
		}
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
		// The casts drop any fractional part of the channel values.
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
		// Drawn in layers: background image, buttons, the active menu, help, then status text on
		// top.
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

	public void FrameButtonsDisplay() {
		fill(SketchBGColor);
		noStroke();
		rect(135, 590, 730, 120);
		// The strip is cleared first so buttons from a longer frame list do not linger.
		// AddFrameButtons needs at least FrameLength entries.
		for (int i = 0; i != UserSettings[SelectedSetting].FrameLength; i++) {
			AddFrameButtons[i].display();
		}
		if (UserSettings[SelectedSetting].OffsetEnable) {
			fill(SketchBGColor, 128);
			rect(135, 590, 730, 120);
		}
		// Mirrors the offset flag into the button on every draw.
		WorkSpaceButtons[3].Selected = UserSettings[SelectedSetting].OffsetEnable;
		for (int i = 0; i != WorkSpaceButtons.length; i++) {
			WorkSpaceButtons[i].display();
		}
		if (WorkSpaceButtons[5].Selected) {
			stroke(255, 0, 0);
			strokeWeight(4);
			rect(WorkSpaceButtons[5].xpos, WorkSpaceButtons[5].ypos, 30, 30);
		}
	}

	public void DisplayConfigMenu() {
		image(ConfigMenuImg, GUIMenus[1].xpos, GUIMenus[1].ypos);
		String s = "LED Total";
		// Dot correction is shown only when every channel has a slider, and help 39 shows
		// otherwise.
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
		}
		fill(SketchBGColor);
		noStroke();
		// Blanks the label area before the value text is redrawn over it.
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

	public void LEDShapeBuild() {
		// Values outside 1 to 6 build nothing.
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

	public void BuildRound() {
		// Degrees between LEDs, so 12 LEDs gives 30. Theta 0 puts the first LED straight above the
		// centre, and because screen y grows downward the ring runs clockwise.
		float r = 360 / ((float) ConfigSliders[0].Value);
		float theta = 0;
		try {
			// Divides the LED total among the RGB channels, so 24 LEDs over 8 RGB channels gives
			// 3. With fewer than 3 channels the divisor is 0, the integer division throws, and the
			// catch falls back to 1.
			LEDsPerChan = ConfigSliders[0].Value / (LEDChanTotal / 3);
		} catch (Exception ex) {
			LEDsPerChan = 1;
		}
		for (int i = 0; i != ConfigSliders[0].Value; i++) {
			LEDFillColor(i);
			double x = centX + ShapeSize * Math.sin(theta * Math.PI / 180.0);
			double y = centY + ShapeSize * -Math.cos(theta * Math.PI / 180.0);
			theta += r;
			LEDIcon[i] = new LEDgraphic(temp, (int) x, (int) y, LEDSize, color(255));
		}
	}

	public void BuildSquare() {
		if (ConfigSliders[0].Value == 0)
			return;

		int mindism = ShapeSize;
		// ShapeSize is doubled to use as the side length and is restored at the end.
		ShapeSize = ShapeSize * 2;

		// Spacing between LEDs along one side. Each LED sits at the centre of its slot, so a 200
		// px side with 4 LEDs places them at 25, 75, 125 and 175. Only 4 * (Value / 4) icons are
		// rebuilt, so a total of 18 places 16.
		float r = ShapeSize / (ConfigSliders[0].Value / 4.0f);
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

		ShapeSize = mindism;

	}

	public void BuildSpiral() {
		int n = 0;
		radius = 120;
		float a = 35;
		iterationcounter = 0;

		// Archimedean spiral: the distance from the centre grows with theta, and stepping theta by
		// a / away keeps roughly a = 35 px of arc between neighbouring LEDs. Starting at a /
		// awayStep puts the first LED 35 px from the centre.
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
		// Reached only when thetaMax runs out before the requested count, so the slider is lowered
		// to the number of LEDs that actually fit.
		ConfigSliders[0].Value = iterationcounter;
	}

}
