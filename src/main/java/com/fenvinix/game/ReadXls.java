/*
 * Loads question records from the resources QA_0.data to QA_7.data and picks which of them a game
 * uses. getQuLength must run first, because it stores each resource's record count in QuLength and
 * getRandQu sizes its draw range from that count. getQuNums then fills KeyCodePerformer.stageQANum
 * with 240 record numbers, 30 per type, in slots 30*type to 30*type+29. Each getQuString_k reads
 * resource k and copies each record whose number was drawn into the matching slot of
 * KeyCodePerformer.mix_test. read instead loads every record of one type into
 * KeyCodePerformer.stageQA.
 */
package com.fenvinix.game;

import com.fenvinix.title.KeyCodePerformer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ReadXls{
	
	Random rand = new Random();
	/**
	 * Latest draw of getRandQu, shared with isDuplicate, which compares it against earlier draws.
	 */
	int nowQu;
	int tempInt;
	/**
	 * Next slot of stageQANum that getQuNums writes; every getQuString method sets it back to 0.
	 */
	int index_savenums=0;
	int index;
	private int[] tempSaveQuNums;
	/**
	 * Record count per type, indexed 0 to 7, each one less than the resource's leading int.
	 */
	private int[] QuLength = new int[8];
	/**
	 * Selects which resource read loads.
	 */
	int type;

	 
	 public ReadXls() {
		 
	 }	
	 
	 public ReadXls(int type) {
		 this.type = type;
	 }
	 
	 /**
	  * Returns a record number for QuType that does not match any draw stored since the last
	  * reset, drawing again until isDuplicate is false, and records it in tempSaveQuNums.
	  */
	 public int getRandQu(int QuType){
		 // Allocated once per type. getQuNums nulls it after each type, so the next type gets a
		 // fresh array sized to its own count, and index counts the draws stored in it.
		 if(tempSaveQuNums==null){
			 tempSaveQuNums = new int[QuLength[QuType]];
			 index=0;
		 }
		 // Once every value of the range is stored (type 5 draws from 51 up), the draws start over.
		 if(index >= tempSaveQuNums.length-(QuType == 5 ? 51 : 0)){
			 index=0;
		 }
		 
		 do{
			 if(QuType == 5){
				 nowQu = CommonFunction.getRandomValue(51, tempSaveQuNums.length-1);
			 }else{
				 nowQu = CommonFunction.getRandomValue(0, tempSaveQuNums.length-1);
			 }
		 }while(isDuplicate(QuType));
		 
		 tempSaveQuNums[index] = nowQu;
		 if(index<tempSaveQuNums.length){
			 index++;
		 }
		 return nowQu;
	 }
	 
	 public void getQuString_0(){
		 index_savenums=0;
		 try{
			 InputStream ism = getClass().getResourceAsStream("/QA_0.data");
			 DataInputStream dis = new DataInputStream(ism);
			 // Each resource begins with an int from which 1 is subtracted to get the record
			 // count; each record is a fixed number of readUTF strings.
			 int totalQu = dis.readInt();
			 // The array is only used to bound the loop to totalQu-1 records and is set to null
			 // afterwards.
			 KeyCodePerformer.stageQA=new String[totalQu-1];
			 for(int j=0;j<KeyCodePerformer.stageQA.length;j++){
				 // Every record is read, even when no slot wants it, so the stream stays aligned
				 // with the next record; the nine fields are joined with single spaces.
				 String temp=dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
				 // stageQANum.length/8 is 30, so only type 0's slots 0 to 29 are searched; if
				 // stageQANum[4] is 12, record 12 lands in mix_test[4].
				 for(int i=0;i<KeyCodePerformer.stageQANum.length/8;i++){
					 if(KeyCodePerformer.stageQANum[i]==j)
					 {
						 KeyCodePerformer.mix_test[i]=temp;
					 }
				 }
			 }
			 KeyCodePerformer.stageQA=null;
			 dis.close();
			 ism.close();
		 }catch(Exception e) {
				e.printStackTrace();
	     }
	 }
	 
	 public void getQuString_1(){
		 index_savenums=0;
		 try{
			 InputStream ism = getClass().getResourceAsStream("/QA_1.data");
			 DataInputStream dis = new DataInputStream(ism);
			 int totalQu = dis.readInt();
			 KeyCodePerformer.stageQA=new String[totalQu-1];
			 for(int j=0;j<KeyCodePerformer.stageQA.length;j++){
				 String temp=dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
				 // Same scheme with six fields, searching slots 30 to 59, which getQuNums filled
				 // for type 1.
				 for(int i=30;i<60;i++) if(KeyCodePerformer.stageQANum[i]==j) KeyCodePerformer.mix_test[i]=temp;
			 }
			 dis.close();
			 ism.close();
		 }catch(Exception e) {
				e.printStackTrace();
	     }
	 }
	 
	 public void getQuString_2(){
		 index_savenums=0;
		 try{
			 InputStream ism = getClass().getResourceAsStream("/QA_2.data");
			 DataInputStream dis = new DataInputStream(ism);
			 int totalQu = dis.readInt();
			 KeyCodePerformer.stageQA=new String[totalQu-1];
			 for(int j=0;j<KeyCodePerformer.stageQA.length;j++){
				 String temp=dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
				 // Records here have seven fields; slots 60 to 89 hold type 2's draws.
				 for(int i=60;i<90;i++) if(KeyCodePerformer.stageQANum[i]==j) KeyCodePerformer.mix_test[i]=temp;
				 
			 }
			 dis.close();
			 ism.close();
		 }catch(Exception e) {
				e.printStackTrace();
	     }
	 }
	 
	 public void getQuString_3(){
		 index_savenums=0;
		 try{
			 InputStream ism = getClass().getResourceAsStream("/QA_3.data");
			 DataInputStream dis = new DataInputStream(ism);
			 int totalQu = dis.readInt();
			 KeyCodePerformer.stageQA=new String[totalQu-1];
			 for(int j=0;j<KeyCodePerformer.stageQA.length;j++){
				 String temp=dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
				 // Type 3 uses six fields and slots 90 to 119.
				 for(int i=90;i<120;i++) if(KeyCodePerformer.stageQANum[i]==j) KeyCodePerformer.mix_test[i]=temp;
			 }
			 dis.close();
			 ism.close();
		 }catch(Exception e) {
				e.printStackTrace();
	     }
	 }
	 
	 public void getQuString_4(){
		 index_savenums=0;
		 try{
			 InputStream ism = getClass().getResourceAsStream("/QA_4.data");
			 DataInputStream dis = new DataInputStream(ism);
			 int totalQu = dis.readInt();
			 KeyCodePerformer.stageQA=new String[totalQu-1];
			 for(int j=0;j<KeyCodePerformer.stageQA.length;j++){
				 String temp=dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
				 // Type 4 uses six fields and slots 120 to 149.
				 for(int i=120;i<150;i++) if(KeyCodePerformer.stageQANum[i]==j) KeyCodePerformer.mix_test[i]=temp;
			 }
			 dis.close();
			 ism.close();
		 }catch(Exception e) {
				e.printStackTrace();
	     }
	 }
	 
	 public void getQuString_5(){
		 index_savenums=0;
		 try{
			 InputStream ism = getClass().getResourceAsStream("/QA_5.data");
			 DataInputStream dis = new DataInputStream(ism);
			 int totalQu = dis.readInt();
			 KeyCodePerformer.stageQA=new String[totalQu-1];
			 for(int j=0;j<KeyCodePerformer.stageQA.length;j++){
				 String temp=dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
				 // Type 5 uses six fields and slots 150 to 179; these slots only hold numbers from
				 // 51 up.
				 for(int i=150;i<180;i++) if(KeyCodePerformer.stageQANum[i]==j) KeyCodePerformer.mix_test[i]=temp;
			 }
			 dis.close();
			 ism.close();
		 }catch(Exception e) {
				e.printStackTrace();
	     }
	 }
	 
	 public void getQuString_6(){
		 index_savenums=0;
		 try{
			 InputStream ism = getClass().getResourceAsStream("/QA_6.data");
			 DataInputStream dis = new DataInputStream(ism);
			 int totalQu = dis.readInt();
			 KeyCodePerformer.stageQA=new String[totalQu-1];
			 for(int j=0;j<KeyCodePerformer.stageQA.length;j++){
				 String temp=dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
				 // Type 6 uses six fields and slots 180 to 209.
				 for(int i=180;i<210;i++) if(KeyCodePerformer.stageQANum[i]==j) KeyCodePerformer.mix_test[i]=temp;
			 }
			 dis.close();
			 ism.close();
		 }catch(Exception e) {
				e.printStackTrace();
	     }
	 }
	 
	 public void getQuString_7(){
		 index_savenums=0;
		 try{
			 InputStream ism = getClass().getResourceAsStream("/QA_7.data");
			 DataInputStream dis = new DataInputStream(ism);
			 int totalQu = dis.readInt();
			 KeyCodePerformer.stageQA=new String[totalQu-1];
			 for(int j=0;j<KeyCodePerformer.stageQA.length;j++){
				 String temp=dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
				 // Type 7 uses six fields and slots 210 to 239.
				 for(int i=210;i<240;i++) if(KeyCodePerformer.stageQANum[i]==j) KeyCodePerformer.mix_test[i]=temp;
			 }
			 dis.close();
			 ism.close();
		 }catch(Exception e) {
				e.printStackTrace();
	     }
	 }
	 
	 /**
	  * Requires getQuLength to have run and index_savenums to be 0, as after construction or any
	  * getQuString call; draw j of type i goes to slot 30*i+j, so type 2's fifth draw lands in
	  * slot 64.
	  */
	 public void getQuNums(){
		 System.out.println("KeyCodePerformer.stageQANum");
		 KeyCodePerformer.stageQANum = new int[240];
		 for(int i=0;i<8;i++){
			 for(int j=0;j<KeyCodePerformer.stageQANum.length/8;j++){
				 KeyCodePerformer.stageQANum[index_savenums] = getRandQu(i);
				 index_savenums++;
			 }
			 // Clearing the array makes the next type's first getRandQu allocate one sized for
			 // that type.
			 tempSaveQuNums = null;
		 }
	 }
	 
	 /**
	  * Only the first index entries are compared, so values stored before a reset do not count as
	  * duplicates.
	  */
	 private boolean isDuplicate(int QuType){
		 boolean isSame = false;
		 for(int i=0;i<index;i++){
			if(nowQu == tempSaveQuNums[i]) isSame=true;
		}
		 return isSame;
	 }
	 
	 /**
	  * Opens each resource only for its leading count; QuLength[i] gets that count minus 1, the
	  * number of records getQuString_i and read loop over.
	  */
	 public void getQuLength(){
		 InputStream ism = null;
		 DataInputStream dis = null;
		 try{
			 for(int i=0;i<8;i++){
				ism = getClass().getResourceAsStream("/QA_"+i+".data");
				dis = new DataInputStream(ism);
				QuLength[i]  = dis.readInt() - 1;
				dis.close();
			 }
		 }catch(IOException e) {
				e.printStackTrace();
				try {
					dis.close();
				} catch (IOException closing) {}
	     }
	 }
	 
	 /**
	  * Fills stageQA with every record of this.type: nine fields for type 0, seven for type 2 and
	  * six for types 1 and 3 to 7. For any other type the entries stay null.
	  */
	 public void read(){
		 if(type == 0){
			 KeyCodePerformer.QAtype = 0;
		 }
		 InputStream ism = getClass().getResourceAsStream("/QA_"+type+".data");
		 DataInputStream dis = new DataInputStream(ism);
		 try{
			 int totalQu = dis.readInt();
			 totalQu -=1;
			 // Skill experience and levels restart as fresh five-byte arrays, all zero, on each
			 // read.
			 KeyCodePerformer.skillExp = new byte[5];
			 KeyCodePerformer.skillLevel = new byte[5];
			 short tempLevel[] = new short [totalQu-1];
			 KeyCodePerformer.stageQA = new String[totalQu];
			 
			 if(type == 0){
				 for(int i=0;i<KeyCodePerformer.stageQA.length;i++){
					 String temp = dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "
					 	+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
					 KeyCodePerformer.stageQA[i]=temp;
				 }
			 }else if(type == 1){
				 for(int i=0;i<KeyCodePerformer.stageQA.length;i++){
					 String temp = dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
					 KeyCodePerformer.stageQA[i]=temp;
				 }
			 }else if(type == 2){
				 for(int i=0;i<KeyCodePerformer.stageQA.length;i++){
					 String temp = dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
					 KeyCodePerformer.stageQA[i]=temp;
				 }
			 }else if(type == 3){
				 for(int i=0;i<KeyCodePerformer.stageQA.length;i++){
					 String temp = dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
					 KeyCodePerformer.stageQA[i]=temp;
				 }
			 }else if(type == 4){
				 for(int i=0;i<KeyCodePerformer.stageQA.length;i++){
					 String temp = dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
					 KeyCodePerformer.stageQA[i]=temp;
				 }
			 }else if(type == 5){
				 for(int i=0;i<KeyCodePerformer.stageQA.length;i++){
					 String temp = dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
					 KeyCodePerformer.stageQA[i]=temp;
				 }
			 }else if(type == 6){
				 for(int i=0;i<KeyCodePerformer.stageQA.length;i++){
					 String temp = dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
					 KeyCodePerformer.stageQA[i]=temp;
				 }
			 }else if(type == 7){
				 for(int i=0;i<KeyCodePerformer.stageQA.length;i++){
					 String temp = dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF()+" "+dis.readUTF();
					 KeyCodePerformer.stageQA[i]=temp;
				 }
			 }
			 
			 dis.close();
			 ism.close();
		 }catch(Exception e) {
				e.printStackTrace();
	     }
	 }
}
