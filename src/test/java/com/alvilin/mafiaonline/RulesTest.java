package com.alvilin.mafiaonline;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;

import static com.alvilin.mafiaonline.GameHarness.onRender;
import static org.junit.Assert.assertEquals;

/** The rules the rounds rest on, through the game's own methods: win checks and the mafia's night vote. */
public class RulesTest {
	static Mafia game;

	@BeforeClass
	public static void start() throws Exception {
		game = GameHarness.game();
		onRender(() -> {
			if (MainMenuScreen.Connect_Class == null) MainMenuScreen.Connect_Class = new Connection(true, game);
			if (MyGame.stage == null) MyGame.stage = new MafiaStage();
			return null;
		});
	}

	/** A table of these roles (seat i is "p" + i), the given seats dead; the _real flags as deaths leave them. */
	static void table(int[] roles, int... dead) {
		Setting.restart();
		Setting.carts = new ArrayList<>();
		Setting.numberPlayer = roles.length;
		Setting.numberMafia_real = 0;
		for (int i = 0; i < roles.length; i++) {
			RectCart c = new RectCart();
			c.copyFullName("p" + i);
			c.setRole(roles[i]);
			Setting.carts.add(c);
		}
		for (int d : dead) Setting.carts.get(d).setDie();
		for (RectCart c : Setting.carts) {
			if (c.getDie()) continue;
			if (c.getMafia() == 1) Setting.numberMafia_real++;
			if (c.getMafia() == 5) Setting.maniac_real = true;
			if (c.getMafia() == 6) Setting.don_real = true;
		}
	}

	static int outcome(int[] roles, int... dead) throws Exception {
		return onRender(() -> {
			table(roles, dead);
			Setting.setEtap(3);
			game.game.EndOrContinueGame();
			return Setting.EtapIgri;
		});
	}

	@Test
	public void mafiaWinsAtParityCiviliansWhenNoMafiaLeftManiacWhenTwoRemain() throws Exception {
		int[] five = {1, 2, 2, 3, 4};
		assertEquals(3, outcome(five, 1, 2));
		assertEquals(31, outcome(five, 1, 2, 3));
		assertEquals(30, outcome(five, 0));
		int[] withDon = {1, 6, 2, 2, 2, 2, 3};
		assertEquals(3, outcome(withDon, 2, 3));
		assertEquals(31, outcome(withDon, 2, 3, 4));
		int[] withManiac = {1, 5, 2, 2, 2};
		assertEquals(3, outcome(withManiac, 0, 2));
		assertEquals(32, outcome(withManiac, 0, 2, 3));
	}

	@Test
	public void mafiaNightVoteMarksTheMostVotedAndOnATieTheSecondTiedSeat() throws Exception {
		int[] roles = {1, 1, 2, 2, 3};
		for (String[] votes : new String[][]{{"p3", "p3"}, {"p2", "p4"}}) {
			onRender(() -> {
				table(roles);
				Setting.setEtap(8);
				Setting.setRound(1);
				game.game.NumberMafiaDoneVoteNight = 0;
				for (String v : votes) game.game.VoteMafia(new JSONObject().put("PlayerName", v));
				return null;
			});
			String target = votes[0].equals(votes[1]) ? votes[0] : votes[1];
			for (RectCart c : Setting.carts) assertEquals(c.getFullName(), c.getFullName().equals(target), c.getTarget());
			assertEquals(2, Setting.EtapIgri);
		}
	}
}
