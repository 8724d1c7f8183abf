package com.alvilin.mafiaonline;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import static com.alvilin.mafiaonline.GameHarness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the rounds rest on, through the game's own methods: win checks, the mafia's night vote, the night's
 * result and its deaths (DieCart), the day vote and its tie. */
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

	/** Night acts in their order (stage, target seat, ...) through MenuCart.night_action; the seats DieCart will kill. */
	static String night(int[] roles, int... acts) throws Exception {
		return onRender(() -> {
			table(roles);
			Setting.game_style = 0;
			Setting.setRound(1);
			MenuCart.diePut = false;
			for (int i = 0; i < acts.length; i += 2) {
				Setting.setEtap(acts[i]);
				game.cart.night_action(Setting.carts.get(acts[i + 1]), false, true);
			}
			game.game.DeleteTimer();
			Setting.setEtap(1);
			String dead = "";
			for (RectCart c : Setting.carts) if (c.getTarget()) dead += c.getFullName();
			return dead;
		});
	}

	@Test
	public void theDoctorSavesTheMafiasTargetTheManiacKillsTooThePutanaGivesAnAlibiOrTakesHerGuestAlong() throws Exception {
		int[] roles = {1, 3, 2, 5, 7, 2};
		assertEquals("", night(roles, 8, 2, 16, 2));
		assertEquals("p2p5", night(roles, 8, 2, 10, 5));
		assertEquals("p5", night(roles, 8, 2, 10, 5, 16, 2));
		assertEquals("", night(roles, 8, 2, 18, 2));
		assertEquals("p4p5", night(roles, 8, 4, 18, 5));
		assertEquals("p4", night(roles, 8, 4, 16, 5, 18, 5));
	}

	@Test
	public void aTwofaceKilledAtNightLeavesTheVorInTheGame() throws Exception {
		onRender(() -> {
			table(new int[]{1, 9, 10, 2, 2, 3});
			Setting.game_style = 0;
			Setting.vor = Setting.vor_real = true;
			Setting.twoface = Setting.twoface_real = 1;
			Setting.carts.get(1).setTarget();
			game.dieCart.show();
			Timer.instance().clear();   // its shots and the return to the game are not needed here
			assertTrue(Setting.carts.get(1).getDie());
			assertEquals(0, Setting.twoface + Setting.twoface_real);
			assertTrue(Setting.vor && Setting.vor_real);
			return null;
		});
	}

	/** VoteCart with its outcome kept (1 execute, 2 pardon, 3 revote); only an execution is carried out. */
	static class Tally extends VoteCart {
		int outcome;

		Tally() {
			super(RulesTest.game);
		}

		@Override
		public void KaznitALL() {
			outcome = 1;
			super.KaznitALL();
		}

		@Override
		public void Pomilovat() {
			outcome = 2;
		}

		@Override
		public void REVote() {
			outcome = 3;
		}
	}

	/** The living players' day votes from seat 0 on (MyGame.NewGolos), then the vote's result (VoteCart.show). */
	static Tally dayVote(int[] roles, int dead, String... targets) throws Exception {
		table(roles, dead);
		Setting.setRound(2);
		Setting.setEtap(4);
		MyGame.numberDie = 1;
		MyGame.FirstVoter = 0;
		MyGame.CartVoter = Setting.carts.get(0);
		game.game.Message_to_Press = new Label("", game.game.skin, "chat");
		for (String t : targets) {
			assertEquals(4, Setting.EtapIgri);
			game.game.NewGolos(new JSONObject().put("PlayerName", t));
		}
		assertEquals(5, Setting.EtapIgri);
		Tally v = new Tally();
		v.show();
		return v;
	}

	@Test
	public void theDayVoteExecutesTheMostVotedAndOnATieTheLivingChooseExecutionPardonOrARevote() throws Exception {
		int[] roles = {1, 2, 2, 2, 3, 4};
		onRender(() -> {
			dayVote(roles, 5, "p1", "p1", "p3", "p3", "p1");
			for (RectCart c : Setting.carts) assertEquals(c.getFullName(), c == Setting.carts.get(1) || c == Setting.carts.get(5), c.getDie());
			// The tally of a tie waits for every living player; an even top falls back to a pardon; later votes are dropped.
			for (int[] tie : new int[][]{{1, 1, 1, 2, 3, 1}, {3, 3, 2, 2, 1, 2}, {3, 3, 3, 1, 2, 3}}) {
				Tally v = dayVote(roles, 5, "p1", "p3", "p1", "p3", "p0");
				for (int i = 0; i < 5; i++) {
					assertEquals(0, v.outcome);
					v.NewGolos(new JSONObject().put("KazPomilRevote", tie[i]));
				}
				v.NewGolos(new JSONObject().put("KazPomilRevote", 1));
				assertEquals(tie[5], v.outcome);
				for (RectCart c : Setting.carts) {
					boolean candidate = c == Setting.carts.get(1) || c == Setting.carts.get(3);
					assertEquals(c.getFullName(), candidate && tie[5] == 1, c.getDie() && c != Setting.carts.get(5));
					if (tie[5] != 1) assertEquals(c.getFullName(), !candidate, c.getReVote());
				}
			}
			// In the revote a vote for someone else counts for the first candidate.
			Setting.setEtap(4);
			MyGame.CartVoter = Setting.carts.get(0);
			game.game.NewGolos(new JSONObject().put("PlayerName", "p4"));
			assertEquals(3, Setting.carts.get(1).getVote());
			assertEquals(0, Setting.carts.get(4).getVote());
			game.game.DeleteTimer();
			Setting.setEtap(1);
			return null;
		});
		// NewGolos's end of the vote opens VoteCart 2 s later unless the stage is 1: let that pass before other tests.
		Thread.sleep(2500);
	}

	@Test
	public void aTiesExecutionSendsOnlyTheCandidatesWithoutAnAlibiAndADeadPlayersCountdownCastsNoVote() throws Exception {
		List<Object[]> sent = new CopyOnWriteArrayList<>();
		Socket socket = MainMenuScreen.Connect_Class.socket;
		String name = RoomsScreen.Name;
		MainMenuScreen.Connect_Class.socket = new Socket(new Manager(), "/") {
			@Override
			public Emitter emit(String event, Object... args) {
				sent.add(new Object[]{event, args[0]});
				return this;
			}
		};
		int[] roles = {1, 2, 2, 2, 3, 4, 2};
		try {
			onRender(() -> {
				// p1 and p3 tied, both with an alibi: nobody dies; p1, p3 and p4 tied, p1 and p3 with an alibi: p4 alone.
				for (String[] votes : new String[][]{{"p1", "p3", "p1", "p3", "p0", "p2"}, {"p1", "p3", "p4", "p1", "p3", "p4"}}) {
					Tally v = dayVote(roles, 6, votes);
					Setting.carts.get(1).setAlibi();
					Setting.carts.get(3).setAlibi();
					for (int i = 0; i < 6; i++) v.NewGolos(new JSONObject().put("KazPomilRevote", 1));
					game.game.DeleteTimer();
					JSONObject die = (JSONObject) sent.get(sent.size() - 1)[1];
					String dead = "";
					for (int i = 1; i <= 4; i++) if (die.has("Die" + i)) dead += die.getInt("Die" + i);
					assertEquals(votes[2].equals("p4") ? "4" : "", dead);
					for (RectCart c : Setting.carts) assertEquals(c.getFullName(), c.getFullName().equals("p" + dead) || c.getFullName().equals("p6"), c.getDie());
				}
				// The countdown of a tie runs out for the dead local player.
				RoomsScreen.Name = "p6";
				sent.clear();
				dayVote(roles, 6, "p1", "p3", "p1", "p3", "p0", "p2");
				game.game.time = 0;
				return null;
			});
			Thread.sleep(1500);
			onRender(() -> {
				game.game.DeleteTimer();
				Setting.setEtap(1);
				return null;
			});
			for (Object[] e : sent) assertTrue(!e[0].equals("VoteCart"));
			assertEquals(0, VoteCart.NumberVote);
			// NewGolos's end of the vote opens VoteCart 2 s later unless the stage is 1: let that pass before other tests.
			Thread.sleep(1000);
		} finally {
			MainMenuScreen.Connect_Class.socket = socket;
			RoomsScreen.Name = name;
		}
	}
}
