package com.alvilin.mafiaonline.Purchase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.RoomsScreen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Класс, хранящий покупки в локальных файлах до подтверждения сервером
 */
public class LocalPurchaseControle {
	Mafia game;
	
	public LocalPurchaseControle(Mafia game){
		this.game = game;
	}
	
	/**
	 * Проверет сохраненные файлы на наличие покупки
	 * @param money
	 */
	public void checkPurchase(String money){
		FileHandle file = Gdx.files.local(money+".txt");
		if (file.exists()) {
			Gdx.app.log("checkPurchase",""+Integer.valueOf(file.readString()));
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("name",RoomsScreen.Name);
				obj.put("money",Integer.valueOf(file.readString()));
				obj.put("token","checkPurchase");
				obj.put("productId","checkPurchase");
				obj.put("sku","checkPurchase");
			} catch (JSONException e) {e.printStackTrace();}
			game.menu.Connect_Class.socket.emit("Purchase",obj);
			
			Gdx.app.log("PurchaseControle", "Delete file name = "+money+"  text = "+file.readString()+" file.exists() = "+file.exists());
		}
		Gdx.app.log("PurchaseControle","file.exists() = "+file.exists());
	}
	
	/** Записывает в текстовый файл покупеку
	 * @param name_purchase  имя файла
	 * @param money  покупка
	 */
	public void savePurchase(String name_purchase,int money){
		Gdx.files.local(name_purchase+".txt").writeString(Integer.toString(money), false);
		Gdx.app.log("PurchaseControle", "Write file name = "+name_purchase+"  text = "+Integer.toString(money));
	}
	
	/**
	 * Удаляет файл из памяти
	 * @param name_purchase  имя файла
	 * @param money покупка 
	 * @param check  нужно ли проверять файл или удалить сразу
	 */
	
	public void acceptPurchase(String name_purchase,int money,boolean check){
		FileHandle file = Gdx.files.local(name_purchase+".txt"); 
		if(!check || file.exists() && (Integer.valueOf(file.readString()) == money)){
			JSONObject obj = new JSONObject();
			try {
				obj.put("name",RoomsScreen.Name);
				obj.put("money",money);
			} catch (JSONException e) {e.printStackTrace();}
			game.menu.Connect_Class.socket.emit("PurchaseFileDelete",obj);
			if(check)
			file.file().delete();
			Gdx.app.log("PurchaseControle", "Delete file name = "+name_purchase+"  text = "+Integer.toString(money)+" file.exists() = "+file.exists());
		}
	}

}
