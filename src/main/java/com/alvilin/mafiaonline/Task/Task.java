/*
 * Describes one player task and its reward. The constructor maps a numeric task id to localized
 * text, a reward type, a money amount and a target count. setDone records progress: reaching the
 * target sends a RewardTask message over the shared socket and grants the reward locally through
 * game.rooms. Otherwise it returns a short progress code for the caller to store.
 */
package com.alvilin.mafiaonline.Task;

import com.badlogic.gdx.Gdx;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class Task {
    public enum reward {
        Money,
        Potion,
        PotionVip,
        LastSpeech
    }

    /**
     * Done is the current progress count and ShouldDone the target that setDone compares it with.
     */
    private Mafia game;
    private String Text;
    private int rewardMoney;
    private reward rewardType;
    private int idTask;
    private int ShouldDone;
    private int Done;

    public Task(int id, int Done, Mafia game) {
        Gdx.app.log("Task", "idTask=" + id + "  ShouldDone=" + ShouldDone + "  Done=" + Done);
        idTask = id;
        this.game = game;
        this.Done = Done;
        // Ids 1–13 and 20–22 are defined; for any other id Text and rewardType stay null and both
        // counts stay 0. rewardMoney is 0 for every non-money reward.
        switch (id) {
            case 1:
                Text = Mafia.local.get("task1");
                rewardType = reward.Money;
                rewardMoney = 30;
                ShouldDone = 3;
                break;
            case 2:
                Text = Mafia.local.get("task6");
                rewardType = reward.Money;
                rewardMoney = 30;
                ShouldDone = 3;
                break;
            case 3:
                Text = Mafia.local.get("task10");
                rewardType = reward.Potion;
                rewardMoney = 0;
                ShouldDone = 3;
                break;
            case 4:
                Text = Mafia.local.get("task11");
                rewardType = reward.LastSpeech;
                rewardMoney = 0;
                ShouldDone = 3;
                break;
            case 5:
                Text = Mafia.local.get("task12");
                rewardType = reward.PotionVip;
                rewardMoney = 0;
                ShouldDone = 1;
                break;
            case 6:
                Text = Mafia.local.get("task13");
                rewardType = reward.PotionVip;
                rewardMoney = 0;
                ShouldDone = 5;
                break;
            case 7:
                Text = Mafia.local.get("task14");
                rewardType = reward.Potion;
                rewardMoney = 0;
                ShouldDone = 3;
                break;
            case 8:
                Text = Mafia.local.get("task15");
                rewardType = reward.Money;
                rewardMoney = 30;
                ShouldDone = 3;
                break;
            case 9:
                Text = Mafia.local.get("task16");
                rewardType = reward.Money;
                rewardMoney = 30;
                ShouldDone = 3;
                break;
            case 10:
                Text = Mafia.local.get("task2");
                rewardType = reward.Money;
                rewardMoney = 20;
                ShouldDone = 2;
                break;
            case 11:
                Text = Mafia.local.get("task3");
                rewardType = reward.Potion;
                rewardMoney = 0;
                ShouldDone = 3;
                break;
            case 12:
                Text = Mafia.local.get("task4");
                rewardType = reward.LastSpeech;
                rewardMoney = 0;
                ShouldDone = 1;
                break;
            case 13:
                Text = Mafia.local.get("task5");
                rewardType = reward.Money;
                rewardMoney = 40;
                ShouldDone = 3;
                break;
            case 20:
                Text = Mafia.local.get("task7");
                rewardType = reward.Money;
                rewardMoney = 15;
                ShouldDone = 3;
                break;
            case 21:
                Text = Mafia.local.get("task8");
                rewardType = reward.LastSpeech;
                rewardMoney = 0;
                ShouldDone = 3;
                break;
            case 22:
                Text = Mafia.local.get("task9");
                rewardType = reward.Money;
                rewardMoney = 10;
                ShouldDone = 2;
                break;

        }
    }

    /**
     * Money adds rewardMoney to game.rooms.XYZ and refreshes LabelMoney; the other types add
     * exactly one item whatever rewardMoney holds. updateLabels runs after every type.
     */
    private void giveReawrdForTask() {
        switch (rewardType) {
            case Money:
                game.rooms.XYZ += rewardMoney;
                game.rooms.LabelMoney.setText(Integer.toString(game.rooms.XYZ));
                break;
            case Potion:
                game.rooms.NormPotionCount++;
                break;
            case PotionVip:
                game.rooms.VipPotionCount++;
                break;
            case LastSpeech:
                game.rooms.LastSpeech++;
                break;

        }
        game.rooms.updateLabels();
    }

    public int getDone() {
        return Done;
    }

    public int getIdTask() {
        return idTask;
    }

    public int getRewardMoney() {
        return rewardMoney;
    }

    public reward getRewardType() {
        return rewardType;
    }

    public int getShouldDone() {
        return ShouldDone;
    }

    public String getText() {
        return Text;
    }

    /**
     * The reward fires only when done equals ShouldDone exactly, so a value above the target takes
     * the progress branch instead.
     */
    public String setDone(int done, String name) {
        Done = done;
        if (Done == ShouldDone) {
            JSONObject send = new JSONObject();
            // If a put fails the trace is printed and the partly filled object is still emitted.
            try {
                send.put("RewardType", rewardType);
                send.put("RewardCount", rewardMoney);
                send.put("name", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MainMenuScreen.Connect_Class.socket.emit("RewardTask", send);
            // The server message goes out before the local reward is applied; the empty return
            // signals that no progress code needs storing.
            giveReawrdForTask();
            return "";
        } else {
            // Id and progress are each left-padded to two digits and joined with a trailing "|",
            // for example id 7 with done 2 gives "0702|" and id 20 with done 1 gives "2001|".
            // Values of 100 or more are not cut, so the code grows longer.
            String Id, PD;
            Id = Integer.toString(getIdTask());
            if (Id.length() == 1) {
                Id = "0" + Id;
            }
            PD = Integer.toString(getDone());
            if (PD.length() == 1) {
                PD = "0" + PD;
            }
            return Id + PD + "|";
        }
    }

    public void setRewardMoney(int rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public void setRewardType(reward rewardType) {
        this.rewardType = rewardType;
    }

    /**
     * Changing the target moves the point at which setDone sends and grants the reward.
     */
    public void setShouldDone(int shouldDone) {
        ShouldDone = shouldDone;
    }

    public void setText(String text) {
        Text = text;
    }
}
