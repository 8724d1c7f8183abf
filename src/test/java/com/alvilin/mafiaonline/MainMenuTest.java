/*
 * Each test builds the game through GameHarness, does its checks on the render thread inside
 * onRender, and uses until for screen or window changes that only land on a later frame. The
 * helpers play the part of the player: touch clicks an actor, type focuses a field and feeds
 * keystrokes through the stage, and shows looks for a localized text among the stage's top-level
 * buttons. The registration test relies on the window's child order to find its four fields and
 * its create button.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import org.junit.Test;

import static com.alvilin.mafiaonline.GameHarness.onRender;
import static com.alvilin.mafiaonline.GameHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main menu as the game opens it: its fields and buttons, the rules screen, Enter and the registration window. */
public class MainMenuTest {

	/**
	 * Fires touchDown and then touchUp at a point one unit inside the actor's x and y, so a click
	 * listener on the actor sees a full press and release.
	 */
	static void touch(Actor actor) {
		for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(actor.getStage());
			event.setStageX(actor.getX() + 1);
			event.setStageY(actor.getY() + 1);
			actor.fire(event);
		}
	}

	static void type(MainMenuScreen menu, TextField field, String text) {
		// keyTyped goes to the actor holding keyboard focus, so the field must take focus first or
		// the characters would reach no field.
		menu.stage.setKeyboardFocus(field);
		for (char c : text.toCharArray()) menu.stage.keyTyped(c);
	}

	/**
	 * Searches only the stage's top-level actors, comparing each button's whole text with the
	 * localized string for the key.
	 */
	static boolean shows(MainMenuScreen menu, String key) {
		for (Actor a : menu.stage.getActors())
			if (a instanceof TextButton && ((TextButton) a).getText().toString().equals(Mafia.local.get(key))) return true;
		return false;
	}

	@Test
	public void menuOpensWithItsFieldsAndButtons() throws Exception {
		Mafia game = GameHarness.game();
		MainMenuScreen menu = Mafia.menu;
		onRender(() -> {
			assertEquals(menu, game.getScreen());
			assertEquals(Mafia.local.get("login"), menu.login.getMessageText());
			assertEquals(Mafia.local.get("password"), menu.password.getMessageText());
			assertEquals(Mafia.local.get("sigh_up"), menu.register.getText().toString());
			assertEquals(Mafia.local.get("enter"), menu.enter.getText().toString());
			assertEquals(Mafia.local.get("fast_start"), menu.btnFastStart.getText().toString());
			// The author actor must be on the stage and have text, since the rules test clicks it
			// to reach the rules screen.
			assertTrue(menu.stage.getActors().contains(menu.author, true));
			assertTrue(menu.author.getText().length() > 0);
			return null;
		});
	}

	@Test
	public void aboutOpensTheRulesAndBackReturns() throws Exception {
		Mafia game = GameHarness.game();
		onRender(() -> { touch(Mafia.menu.author); return null; });
		// The screen switch is waited for outside onRender because it may only happen on a later
		// frame.
		until(() -> game.getScreen() == game.pravila);
		onRender(() -> { touch(game.pravila.btnBack); return null; });
		until(() -> game.getScreen() == Mafia.menu);
	}

	@Test
	public void enterStaysDisabledUntilLoginAndPasswordAreFilled() throws Exception {
		GameHarness.game();
		MainMenuScreen menu = Mafia.menu;
		onRender(() -> {
			// Both fields are emptied first so earlier tests leave no text behind; the button's
			// state is then checked only after real keystrokes.
			menu.login.setText("");
			menu.password.setText("");
			type(menu, menu.login, "bob");
			assertTrue(menu.enter.isDisabled());
			type(menu, menu.password, "pw");
			assertFalse(menu.enter.isDisabled());
			menu.login.setText("");
			// After the login is cleared with setText, one keystroke in the password is what the
			// test expects to disable Enter again.
			type(menu, menu.password, "x");
			assertTrue(menu.enter.isDisabled());
			return null;
		});
	}

	@Test
	public void registrationRefusesDifferentPasswordsAndForbiddenLogins() throws Exception {
		GameHarness.game();
		MainMenuScreen menu = Mafia.menu;
		onRender(() -> { menu.register.toggle(); return null; });
		// The window is built after the toggle's change event, so the test waits until it exists
		// and has been added to a stage.
		until(() -> menu.reg_window != null && menu.reg_window.getStage() != null);
		onRender(() -> {
			// Children 0 to 3 are taken as mail, login, password and repeated password, and the
			// last child as the create button; reordering the window's children breaks these
			// casts.
			TextField mail = (TextField) menu.reg_window.getChildren().get(0);
			TextField login = (TextField) menu.reg_window.getChildren().get(1);
			TextField pass = (TextField) menu.reg_window.getChildren().get(2);
			TextField pass2 = (TextField) menu.reg_window.getChildren().get(3);
			TextButton create = (TextButton) menu.reg_window.getChildren().get(menu.reg_window.getChildren().size - 1);
			type(menu, mail, "a@b.c");
			type(menu, login, "bob");
			type(menu, pass, "one");
			type(menu, pass2, "two");
			// Create is enabled with all four fields filled even though the passwords differ; the
			// mismatch is only reported after it is pressed.
			assertFalse(create.isDisabled());
			create.toggle();
			return null;
		});
		until(() -> shows(menu, "err_twoPassNotUniq"));
		onRender(() -> {
			TextField login = (TextField) menu.reg_window.getChildren().get(1);
			TextField pass2 = (TextField) menu.reg_window.getChildren().get(3);
			login.setText("");
			// With the passwords now matching, the login "b_b" is expected to be refused with
			// err_incorrectSymbol.
			type(menu, login, "b_b");
			pass2.setText("");
			type(menu, pass2, "one");
			((TextButton) menu.reg_window.getChildren().get(menu.reg_window.getChildren().size - 1)).toggle();
			return null;
		});
		until(() -> shows(menu, "err_incorrectSymbol"));
	}
}
